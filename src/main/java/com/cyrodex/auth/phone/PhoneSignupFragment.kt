/*
 * Screen where the user picks a country, types a phone number and starts signup, then hands off to
 * AuthActivity. The next button takes one of two paths, chosen by a Remote Config flag. With the
 * flag on, the presenter's sendCode runs first, then Firebase PhoneAuthProvider verifies the
 * number, and its callbacks open AuthActivity with a verification id or an ID token. With the flag
 * off, verifyCode sends a stored code and success opens AuthActivity with the phone number.
 * Presenter results arrive off the main thread, so every PhoneView method here posts its work with
 * runOnUiThread.
 */
package com.cyrodex.auth.phone

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.cyrodex.Kumneger
import com.cyrodex.activities.AuthActivity
import com.cyrodex.activities.StartActivity
import com.cyrodex.adapters.CountryAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.countrypicker.CountryPickerDialog
import com.cyrodex.fragments.countrypicker.CountryPickerListener
import com.cyrodex.models.Country
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.PhoneNumberTextWatcher
import com.cyrodex.utilities.Prefs
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PhoneSignupFragment : BaseFragment<PhonePresenter<*>>(), PhoneView, CountryPickerListener {
    private lateinit var codePicker: LinearLayout
    private lateinit var phoneNumber: EditText
    private lateinit var textView_countryCode: TextView
    private lateinit var phoneInfo: ImageView
    /**
     * Set on each button press and read later by navigateToCodeSent, so the number being verified
     * is the one captured at press time.
     */
    private var fullPhoneNumber = ""
    private lateinit var countryPickerDialog: CountryPickerDialog
    /**
     * Holds the preferred list followed by the full list; onItemSelected indexes into this
     * combined order.
     */
    private val countries = ArrayList<Country>()
    private lateinit var phoneTextWatcher: PhoneNumberTextWatcher
    private val countriesPreferredKey = "countries_list_preffered"
    private val countriesKey = "countries_list"

    private lateinit var auth: FirebaseAuth
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Overwritten by onCodeSent; launchOtpActivity receives it as the verification_id extra.
     */
    private var verificationId: String? = ""
    private var cachedViews: HashMap<Int, View>? = null

    @Inject
    lateinit var api: AuthApi

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Stays true until the Remote Config fetch succeeds, so a press before that takes the sendCode
     * path.
     */
    private var otpFlowEnabled = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        auth = FirebaseAuth.getInstance()
        // With a 3600-second minimum interval, fetchAndActivate serves cached values fetched
        // within the last hour.
        val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        Log.d("ambi", "onCreate: PhoneFragment")
        fetchRemoteConfig()
        // Must follow inject, because the presenter is built with api, which injection fills in.
        setViewModel(PhonePresenter<PhoneView>(api, this))

        PhoneNumberUtil.createInstance(context)
        // Used until a country is picked; onItemSelected replaces it with one matching that
        // country.
        phoneTextWatcher = PhoneNumberTextWatcher(activity, "US", 1, false)
        // Callbacks of the Firebase phone verification, used when the Firebase OTP flow is enabled
        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Log.d("ambi", "onVerificationCompleted:$credential")
                // Instant verification skips the code screen, and signing in produces an ID token
                // for AuthActivity.
                signInWithCredential(credential)
            }

            // Failures are logged and shown
            override fun onVerificationFailed(e: FirebaseException) {
                Log.w("ambi", "onVerificationFailed", e)
                // Falls back to toString when the exception has no message; showMessage also hides
                // the progress indicator.
                showMessage(e.message ?: e.toString())
                if (e is FirebaseAuthInvalidCredentialsException) {
                } else if (e is FirebaseTooManyRequestsException) {
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                Log.d("ambi", "onCodeSent:$verificationId")
                this@PhoneSignupFragment.verificationId = verificationId
                resendToken = token
                // The id goes straight into AuthActivity, which opens with an empty phone extra on
                // this path.
                launchOtpActivity(this@PhoneSignupFragment.verificationId!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_phone, container, false)
        codePicker = view.findViewById(R.id.codePicker)
        phoneNumber = view.findViewById(R.id.edittext_phone)
        textView_countryCode = view.findViewById(R.id.textView_selectedCountry)
        phoneInfo = view.findViewById(R.id.phone_info)
        phoneInfo.setOnClickListener {
            Log.i("ambi", "dobInfo on click")
            showInfoDialog(inflater)
        }
        phoneNumber.addTextChangedListener(phoneTextWatcher)
        // A new dialog is built on each tap; onItemSelected later dismisses the one held in
        // countryPickerDialog.
        codePicker.setOnClickListener {
            countryPickerDialog =
                CountryPickerDialog(
                    activity!!,
                    CountryAdapter(countries, activity!!, this@PhoneSignupFragment)
                )
            countryPickerDialog.show()
            countryPickerDialog.setCanceledOnTouchOutside(true)
        }
        view.findViewById<Button>(R.id.btn_next).setOnClickListener {

            // An empty field does nothing: no progress, no request.
            if (phoneNumber.text.isNotEmpty()) {
                (activity as StartActivity?)?.showProgress()
                // Check if we are using Firebase
                val claimedCode = Prefs.getString("calimed_code", "KAND")
                Log.i("ambi", "claimedCode : ${claimedCode}")
                if (otpFlowEnabled) {
                    // if Firebase Otp flow is enabled we will use it.
                    fullPhoneNumber =
                        "${textView_countryCode.text}${phoneNumber.text}"
                    viewModel.sendCode(fullPhoneNumber)
                } else {
                    fullPhoneNumber =
                        "${textView_countryCode.text}${phoneNumber.text}"
                    // The number is rebuilt from the fields here rather than read from
                    // fullPhoneNumber, but the text is the same.
                    viewModel.verifyCode(
                        "${textView_countryCode.text}${phoneNumber.text}",
                        claimedCode!!
                    )
                }
            }
        }
        // Runs on every onCreateView and only adds, so a recreated view adds the lists to the
        // existing entries again.
        countries.addAll(ImageUtils.loadCountries(countriesPreferredKey, activity!!))
        countries.addAll(ImageUtils.loadCountries(countriesKey, activity!!))
        return view
    }

    /**
     * The 60-second timeout bounds automatic code detection; results reach callbacks, and activity
     * must be attached.
     */
    private fun sendVerificationCode(phone: String) {
        val options: PhoneAuthOptions =
            PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(phone)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(activity!!)
                .setCallbacks(callbacks)
                .build()
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    override fun onItemSelected(position: Int) {
        countryPickerDialog.dismiss()
        // position comes from CountryAdapter, which was built on this same list.
        val country = countries[position]
        textView_countryCode.text = "+" + country.phoneCode
        // The field is cleared while the old watcher is still attached, so the old watcher sees
        // the clear before the new one replaces it.
        phoneNumber.text.clear()
        phoneNumber.removeTextChangedListener(phoneTextWatcher)
        phoneTextWatcher = PhoneNumberTextWatcher(
            activity,
            country.nameCode,
            country.phoneCode!!.toInt(),
            false
        )
        phoneNumber.addTextChangedListener(phoneTextWatcher)
    }

    override fun navigateToCodeSent() {
        activity?.runOnUiThread(Runnable {
            (activity as StartActivity?)?.hideProgress()
            // The Firebase step starts only after the backend has accepted the number in sendCode.
            sendVerificationCode(fullPhoneNumber)
        })
    }

    override fun navigateToAuth() {
        activity?.runOnUiThread(Runnable {
            (activity as StartActivity?)?.hideProgress()
            // verification_id is empty here, and the phone comes from the current fields, which
            // marks the path taken without the Firebase code.
            startActivity(
                Intent(activity, AuthActivity::class.java).putExtra("verification_id", "")
                    .putExtra("is_signup", true)
                    .putExtra("enable_fire_base_otp", otpFlowEnabled)
                    .putExtra(
                        "phone",
                        "${textView_countryCode.text}${phoneNumber.text}"
                    )
            )
        })
    }

    private fun signInWithCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(activity as StartActivity) { task: Task<AuthResult> ->
                if (task.isSuccessful) {
                    val user: FirebaseUser? = auth.currentUser
                    Log.d("SignupFragment", "onComplete: AuthActivity")
                    // Passing true makes Firebase refresh the token instead of returning a cached
                    // one.
                    user?.getIdToken(true)
                        ?.addOnCompleteListener(OnCompleteListener<GetTokenResult> {
                            if (it.isSuccessful) {
                                val idToken = it.result!!.token
                                Log.d("SignupFragment", "onComplete: idToken received")
                                // The ID token goes in the verification_id extra, the same slot
                                // onCodeSent fills with a verification id.
                                launchOtpActivity(idToken!!)

                            } else {
                                (activity as StartActivity?)?.hideProgress()
                                Toast.makeText(context, it.exception!!.message, Toast.LENGTH_SHORT).show()
                            }
                        })
                } else {
                    (activity as StartActivity?)?.hideProgress()
                    Toast.makeText(context, task.exception!!.message, Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Shows the phone_number_info text in a bottom sheet that closes on btn_okay.
     */
    private fun showInfoDialog(inflater: LayoutInflater) {
        val contentView = inflater.inflate(R.layout.dialog_info, null)
        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(contentView)
        dialog.show()
        val infoView = contentView.findViewById<TextView>(R.id.info_text)
        infoView.text = resources.getString(R.string.phone_number_info)
        contentView.findViewById<Button>(R.id.btn_okay)
            .setOnClickListener(InfoDialogDismissListener(dialog))

        (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Called from presenter worker threads and from Firebase callbacks; posting to the UI thread
     * hides the progress indicator and shows the error dialog from there.
     */
    override fun showMessage(message: String) {
        activity?.runOnUiThread(Runnable {
            (activity as StartActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        })
    }


    override fun releaseViews() {
        // Only clears the map when one exists.
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    // get the fire base config values
    private fun fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(
                        "SignupFragment",
                        "ambi Config params updated: ${task.result}"
                    )
                    // Read only after a successful fetch; on failure the flag keeps its previous
                    // value.
                    otpFlowEnabled = remoteConfig.getBoolean("ENABLE_FIREBASE_OTP_FLOW")
                    Log.d(
                        "SignupFragment",
                        "ambi fetchAndActivate onCreate: ENABLE_FIREBASE_OTP_FLOW $otpFlowEnabled"
                    )
                }
            }
    }

    /**
     * Hides progress and opens AuthActivity for signup with an empty phone, the current flag and
     * the given id or token.
     */
    private fun launchOtpActivity(verificationId: String) {
        activity?.runOnUiThread {
            (activity as StartActivity?)?.hideProgress()
            startActivity(
                Intent(activity, AuthActivity::class.java).putExtra(
                    "phone",
                    ""
                ).putExtra("is_signup", true)
                    .putExtra("enable_fire_base_otp", otpFlowEnabled)
                    .putExtra("verification_id", verificationId))
        }
    }

    /**
     * The listener holds the dialog it dismisses.
     */
    private class InfoDialogDismissListener(val dialog: BottomSheetDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    companion object {
    }
}
