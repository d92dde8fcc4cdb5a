/*
 * Drives phone-number login: the user picks a country code and types a number, and the Next button
 * asks the presenter to send or resend an OTP, depending on a Remote Config flag. Through the
 * LoginView callbacks, onOtpSent starts Firebase phone verification. Its callbacks either open
 * OtpFragment with a verification ID or sign in directly and exchange a fresh Firebase ID token
 * for a backend login. onLoginSuccess stores the session, may register the push token and loads
 * announcements; both announcement callbacks end in routeAfterLogin, which picks the next activity
 * from the profile status. Fields such as fullPhoneNumber, otpFlowEnabled, loginResponse and
 * announcements carry state between these asynchronous steps.
 */
package com.cyrodex.fragments.auth.login

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.cyrodex.Kumneger
import com.cyrodex.activities.AuthActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.PeekActivity
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.adapters.CountryAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.countrypicker.CountryPickerDialog
import com.cyrodex.fragments.countrypicker.CountryPickerListener
import com.cyrodex.fragments.auth.otp.OtpFragment
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.models.Country
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.PhoneLogin
import com.cyrodex.models.PromptItem
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.PhoneNumberTextWatcher
import com.cyrodex.utilities.Prefs
import com.cyrodex.utilities.SessionManager
import okhttp3.ResponseBody
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements LoginView so the presenter can report results here, and CountryPickerListener so
 * onItemSelected receives the index of the picked country.
 */
class PhoneLoginFragment : BaseFragment<PhoneLoginPresenter<*>>(), LoginView, CountryPickerListener {

    private var viewCache: HashMap<Any, Any>? = null
    private lateinit var phoneNumberField: EditText
    private lateinit var fragManager: FragmentManager
    private lateinit var codePicker: LinearLayout
    private lateinit var  auth: FirebaseAuth
    private lateinit var countryCodeView: TextView
    private lateinit var phoneInfo: ImageView
    /**
     * Replaced whenever a country is picked; onItemSelected detaches the old watcher before
     * attaching the new one, so only one formatter acts on the field at a time.
     */
    private lateinit var phoneTextWatcher: PhoneNumberTextWatcher
    /**
     * Built anew on every tap of the code picker; onItemSelected dismisses it, so a selection is
     * expected only after such a tap.
     */
    private lateinit var countryPickerDialog: CountryPickerDialog
    /**
     * Assigned in onLoginSuccess and read by routeAfterLogin; routing before a successful login
     * would throw UninitializedPropertyAccessException because the property is lateinit.
     */
    private lateinit var loginResponse: PhoneLogin
    private lateinit var resendToken: ForceResendingToken
    private lateinit var callbacks: OnVerificationStateChangedCallbacks

    /**
     * Backs the picker adapter: preferred countries first, then the full list sorted by name, so
     * an index from onItemSelected refers to this combined order.
     */
    private val countries = ArrayList<Country>()
    private val preferredCountriesKey = "countries_list_preffered"
    private val countriesKey = "countries_list"

    /**
     * Built when Next is tapped and read later by onOtpSent to start Firebase verification for
     * that same number.
     */
    private var fullPhoneNumber = ""
    private var storedVerificationId = ""
    /**
     * Stays false until a Remote Config fetch succeeds, so a tap on Next before then takes the
     * resendOtp branch.
     */
    private var otpFlowEnabled = false
    private val remoteConfig = FirebaseRemoteConfig.getInstance()


    @Inject
    lateinit var api: AuthApi

    @Inject
    lateinit var contentApi: AccountOpsApi

    /**
     * Filled by onAnnouncementsLoaded and passed to MainActivity as an extra when routing ends on
     * the main screen.
     */
    private var announcements = ArrayList<AnnouncementItem>()

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is built below, since the presenter receives the
        // injected api and contentApi; reading them earlier would throw because they are lateinit.
        Kumneger.component.inject(this)


        // With a 3600-second minimum fetch interval, a fetch within an hour of the last successful
        // one is served from cached values instead of the network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()

        remoteConfig.setConfigSettingsAsync(configSettings)

        // Defaults from the XML resource apply to any key not yet activated from the server.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        Log.d("ambi", "onCreate: PhoneFragment")

        // Kept so the OTP fragment can later replace this one in frameContainer from
        // Handler-posted tasks.
        fragManager = activity!!.supportFragmentManager
        announcements = ArrayList()
        // The presenter gets this fragment as its view and reports results back through the
        // LoginView overrides below.
        viewModel = PhoneLoginPresenter<LoginView>(api, contentApi, this)
        PhoneNumberUtil.createInstance(context)
        auth = FirebaseAuth.getInstance()
        // Starts with US formatting and calling code 1; onItemSelected swaps it for the picked
        // country's values.
        phoneTextWatcher = PhoneNumberTextWatcher(activity, "US", 1, false)

        // These callbacks are handed to PhoneAuthProvider in startPhoneNumberVerification, so they
        // fire only after onOtpSent has started a verification.
        callbacks = object : OnVerificationStateChangedCallbacks() {

            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d("ambi", "Phone Fragment onVerificationCompleted:$credential")
                // Skips the code-entry screen: the credential goes straight to Firebase sign-in
                // and then on to the backend token login.
                signInWithCredential(credential)
            }

            override fun onVerificationFailed(e: FirebaseException) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w("ambi", "Phone Fragment onVerificationFailed", e)
                // showError also hides the progress indicator on the UI thread, so a failed
                // verification leaves the form usable again.
                showError(e.message ?: e.toString())

                if (e is FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                } else if (e is FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                }
            }

            override fun onCodeSent(
                    verificationId: String,
                    token: ForceResendingToken) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d("ambi", "onCodeSent:$verificationId")

                // Save verification ID and resending token so we can use them later
                storedVerificationId = verificationId
                resendToken = token
                Log.d("ambi", "storedVerificationId : $storedVerificationId")
                Log.d("ambi", "resendToken : $resendToken")
                // The OTP screen receives this ID rather than the phone number, which sets this
                // bundle apart from the one built in onOtpResent.
                openOtpFragmentWithId(storedVerificationId)
            }
        }

        // Runs on every fragment creation; the result lands asynchronously in otpFlowEnabled.
        fetchRemoteConfig()
    }

    private fun fetchRemoteConfig() {
        // Issued right after the asynchronous settings and defaults calls, without waiting for
        // either to finish.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d("PhoneFragment", "ambi Config params updated: ${task.getResult()}")
                    // Read only on success; on failure the flag keeps its previous value, which is
                    // false on first creation.
                    otpFlowEnabled = remoteConfig.getBoolean("ENABLE_FIREBASE_OTP_FLOW")
                    Log.d("PhoneFragment", "ambi fetchAndActivate onCreate: ENABLE_FIREBASE_OTP_FLOW " + otpFlowEnabled)
                }
            }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_phone, container, false)

        ImageUtils.setup(activity!!)

        codePicker = rootView.findViewById(R.id.codePicker)
        phoneNumberField = rootView.findViewById(R.id.edittext_phone)
        countryCodeView = rootView.findViewById(R.id.textView_selectedCountry)
        phoneInfo = rootView.findViewById(R.id.phone_info)
        // The info icon starts hidden, so its click listener below runs only if the icon is made
        // visible again.
        phoneInfo.visibility = View.GONE

        phoneNumberField.addTextChangedListener(phoneTextWatcher)
        // A new dialog and adapter are built on each tap, both sharing the countries list filled
        // at the end of this method.
        codePicker.setOnClickListener {
            countryPickerDialog = CountryPickerDialog(activity!!, CountryAdapter(countries, activity!!, this))
            countryPickerDialog.show()
            countryPickerDialog.setCanceledOnTouchOutside(true)
        }
        phoneInfo.setOnClickListener {
            Log.i("ambi", "dobInfo on click")
            showPhoneInfo(inflater)
        }
        rootView.findViewById<Button>(R.id.btn_next).setOnClickListener {
            // Does nothing when the number field is empty; otherwise it shows progress, which the
            // later callbacks hide again.
            if (phoneNumberField.text.isNotEmpty()) {
                ImageUtils.setup(activity!!)
                (activity as AuthActivity?)?.showProgress()

                // Concatenates the visible code and the field text as displayed, e.g. "+44" and
                // "7911123456" give "+447911123456"; nothing is stripped or validated here.
                fullPhoneNumber = countryCodeView.text.toString() + phoneNumberField.text.toString()
                Log.d("PhoneFragment", "ambi onCreateView: ENABLE_FIREBASE_OTP_FLOW " + otpFlowEnabled)
                // With the flag on, sendOtp gets fullPhoneNumber; otherwise resendOtp gets the
                // same concatenation built again from the views.
                if(otpFlowEnabled){
                    viewModel.sendOtp(fullPhoneNumber)
                } else{
                    viewModel.resendOtp(countryCodeView.text.toString()+phoneNumberField.text.toString())
                }
            }
        }
        // Preferred countries keep their stored order at the front; the full list is sorted by
        // name and appended after them.
        countries.addAll(ImageUtils.getCountries(preferredCountriesKey, activity!!))
        countries.addAll(ImageUtils.getCountries(countriesKey, activity!!).sortedWith(CountryNameComparator()))
        return rootView
    }


    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun onPushTokenRegistered(responseBody: ResponseBody) {

    }

    /**
     * Moves onto the UI thread because it is also called from Firebase callbacks; progress is
     * hidden before the error dialog is shown.
     */
    override fun showError(message: String) {
        activity?.runOnUiThread {
            (activity as AuthActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    /**
     * Starts Firebase verification for fullPhoneNumber, the value saved when Next was tapped, not
     * a fresh read of the views.
     */
    override fun onOtpSent() {
        activity?.runOnUiThread {
            (activity as AuthActivity?)?.hideProgress()
            Log.d("ambi", "PhoneFragmnt didVerifyPhone: ")
            startPhoneNumberVerification(fullPhoneNumber)
        }
    }

    override fun onOtpResent() {
        activity?.runOnUiThread {
            (activity as AuthActivity?)?.hideProgress()
            // Posting defers the fragment replacement until the current UI-thread task finishes;
            // Handler() binds to the current thread's looper, the main one here inside
            // runOnUiThread.
            val mHandler = Handler()
            mHandler.post{
                val bundle = Bundle()
                bundle.putBoolean("is_signup", false)
                // This path hands the OTP screen the plain phone number, not a Firebase
                // verification ID, since no Firebase verification was started.
                bundle.putString("phone", countryCodeView.text.toString() + phoneNumberField.text.toString())
                bundle.putBoolean("enable_fire_base_otp", otpFlowEnabled)
                val otpFrag = OtpFragment()
                otpFrag.arguments = bundle
                fragManager.beginTransaction().replace(R.id.frameContainer, otpFrag, "OTPFragment").commit()
            }
        }

    }

    /**
     * Saves the session and keeps the response for routing, logs a phone LOGIN analytics event and
     * enables messaging auto-init; routing waits for the announcements request at the end.
     */
    override fun onLoginSuccess(response: PhoneLogin) {
        Log.d("ambi", "didLoggedIn: ")
        SessionManager.saveLogin(response)
        loginResponse = response

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, "phone")
        Kumneger.getInstance().firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(activity!!,
                        {
                            val newToken = it.token
                            val oldToken = Prefs.getString("FIREBASE_TOKEN", "")
                            Log.i("ambi", "newToken : $newToken")
                            // Registers only when nothing is stored or the stored value does not
                            // contain the new token: stored "abc" with new "abc" skips, while new
                            // "xyz" registers and overwrites the stored value.
                            if (oldToken.isEmpty() || !oldToken.contains(newToken)) {
                                viewModel.registerPushToken(newToken)
                                Prefs.putString("FIREBASE_TOKEN", newToken)
                            }
                        })

        // Both outcomes of this request call routeAfterLogin, so navigation happens only after it
        // finishes.
        viewModel.getAnnouncements()
    }

    /**
     * Each branch starts its activity with NEW_TASK and CLEAR_TASK, removing the auth screens from
     * the back stack, and the host activity is finished afterwards. Statuses peek, new,
     * deactivated, suspended/rejected/deleted and verification each have a branch; any other
     * value, including a null status, leads to MainActivity.
     */
    private fun routeAfterLogin() {
        val status = loginResponse.profile?.status
        if (status == "peek") {
            activity?.startActivity(Intent(activity, PeekActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if (status == "new") {
            activity?.startActivity(Intent(activity, QuestionnaireActivity::class.java).putExtra("signup_stage", loginResponse.profile?.signup_stage).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if (status == "deactivated") {
            // The three CommonActivity branches differ only in the integer mode extra they pass.
            activity?.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 8).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if (status == "suspended" || status == "rejected" || status == "deleted") {
            activity?.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 10).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if (status == "verification") {
            activity?.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 11).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else {
            // Converts each prompt list into a PromptItem: a three-entry list maps one to one,
            // while any other size uses the first two entries and an empty third, so each list
            // must hold at least two entries.
            val prompts = ArrayList<PromptItem>()
            for (i in loginResponse.profile!!.prompts!!.indices) {
                val promptList = loginResponse.profile!!.prompts!![i]
                if (promptList.size == 3)
                    prompts.add(PromptItem(promptList[0], promptList[1], promptList[2]))
                else
                    prompts.add(PromptItem(promptList[0], promptList[1], ""))
            }
            // Announcements travel with the prompts; the list stays empty unless
            // onAnnouncementsLoaded filled it.
            activity?.startActivity(Intent(activity, MainActivity::class.java).putExtra("prompts", prompts).putExtra("announcements", announcements).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        activity?.runOnUiThread {
            (activity as AuthActivity?)?.hideProgress()
        }
        // Finishing the host activity after the new task is launched ensures nothing from the auth
        // flow remains.
        activity?.finish()
    }

    /**
     * Builds AnnouncementItems on the UI thread, requiring non-null pinned and id in every entry,
     * then routes; an empty response routes with no announcements.
     */
    override fun onAnnouncementsLoaded(response: List<GetAnnouncment>) {
        activity?.runOnUiThread {
            for (i in response.indices) {
                val announcementItem = AnnouncementItem(response[i].pinned!!, response[i].level, response[i].id!!, response[i].detail, response[i].title)
                announcements.add(announcementItem)
            }
            routeAfterLogin()
        }
    }

    /**
     * Failure still routes on, so the user proceeds without announcements.
     */
    override fun onAnnouncementsFailed() {
        activity?.runOnUiThread {
            (activity as AuthActivity?)?.hideProgress()
            routeAfterLogin()
        }
    }

    /**
     * Sets the displayed code to "+" plus the country's phoneCode, e.g. "44" becomes "+44", clears
     * the typed number and swaps the formatter to that country's name code and numeric code.
     * Integer.parseInt needs phoneCode to be plain digits, otherwise it throws
     * NumberFormatException.
     */
    override fun onItemSelected(index: Int) {
        Log.e("Phonefragment", "click")
        countryPickerDialog.dismiss()
        countryCodeView.text = "+" + countries[index].phoneCode
        // Clearing happens before the watcher swap, so the old watcher is still attached when the
        // field empties.
        phoneNumberField.text!!.clear()
        phoneNumberField.removeTextChangedListener(phoneTextWatcher)
        phoneTextWatcher = PhoneNumberTextWatcher(activity, countries[index].nameCode, Integer.parseInt(countries[index].phoneCode!!), false)
        phoneNumberField.addTextChangedListener(phoneTextWatcher)
    }

    override fun releaseViews() {
        viewCache?.clear()
    }

    /**
     * releaseViews runs after the superclass has handled view destruction, clearing viewCache when
     * it exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Shows the phone-number explanation in a bottom sheet whose OK button dismisses it.
     */
    private fun showPhoneInfo(inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.dialog_info, null)
        val builder = BottomSheetDialog(activity!!)
        builder.setContentView(view)
        builder.show()

        //Views Inside
        val infoDesc = view.findViewById<TextView>(R.id.info_text)
        infoDesc.text = resources.getString(R.string.phone_number_info)
        val button = view.findViewById<Button>(R.id.btn_okay)
        button.setOnClickListener(DismissOnClickListener(builder))
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val window = builder.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Posting defers the transaction until the current callback returns; Handler() binds to the
     * looper of the calling thread.
     */
    private fun openOtpFragmentWithId(verificationId: String) {
        val mHandler = Handler()
        mHandler.post {
            val bundle = Bundle()
            bundle.putBoolean("is_signup", false)
            bundle.putString("verification_id", verificationId)
            bundle.putBoolean("enable_fire_base_otp", otpFlowEnabled)
            val otpFrag = OtpFragment()
            otpFrag.arguments = bundle
            fragManager.beginTransaction().replace(R.id.frameContainer, otpFrag, "OTPFragment").commit()
        }
    }

    /**
     * Starts Firebase verification with a 60-second timeout; results arrive through the callbacks
     * built in onCreate.
     */
    private fun startPhoneNumberVerification(phoneNumber: String) {
        Log.d("ambi", "PhoneFragmnt startPhoneNumberVerification: ")
        val options = PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(phoneNumber)       // Phone number to verify
                .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                .setActivity(activity!!)             // (optional) Activity for callback binding
                // If no activity is passed, reCAPTCHA verification can not be used.
                .setCallbacks(callbacks)          // OnVerificationStateChangedCallbacks
                .build()
        PhoneAuthProvider.verifyPhoneNumber(options)

    }

    /**
     * Signs into Firebase, then forces a refreshed ID token with getIdToken(true) and passes it to
     * the presenter's loginWithToken. Failure at either step hides progress and shows the
     * exception message in a toast.
     */
    private fun signInWithCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential)
                .addOnCompleteListener(activity as AuthActivity) { task ->
                    if (task.isSuccessful) {
                        val user = auth.currentUser
                        Log.d("PhoneFragment", "onComplete: AuthActivity")
                        user?.getIdToken(true)
                                ?.addOnCompleteListener { task: Task<GetTokenResult> ->
                                    if (task.isSuccessful) {
                                        val idToken: String? = task.result.token
                                        Log.d("PhoneFragment", "onComplete: idToken received")
                                        viewModel.loginWithToken(idToken!!)
                                    } else {
                                        (activity as AuthActivity?)?.hideProgress()
                                        Toast.makeText(context, task.exception!!.message, Toast.LENGTH_SHORT).show()
                                    }
                                }
                    } else {
                        // Sign in failed, display a message
                        (activity as AuthActivity?)?.hideProgress()
                        Toast.makeText(context, task.exception!!.message, Toast.LENGTH_SHORT).show()
                    }
                }
    }


    /**
     * Dismisses the bottom sheet it was built with; used by the OK button in showPhoneInfo.
     */
    private class DismissOnClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Orders countries by name through compareValues, which places a null name before any non-null
     * one; both arguments are cast to Country whatever T is.
     */
    class CountryNameComparator<T> : Comparator<T> {

        override fun compare(arg0: T, arg1: T): Int {
            return compareValues((arg0 as Country).name, (arg1 as Country).name)
        }

    }


}
