/*
 * Checks a phone one-time code typed into a pin view and sends the signed-in user to the next
 * screen. When the Firebase flag is set, the code and verification id form a credential for
 * FirebaseAuth, whose refreshed ID token goes to the presenter's loginWithToken; otherwise the
 * phone and code go to loginWithOtp. The presenter answers through the OtpView callbacks:
 * didLoggedIn saves the session, logs an analytics event, registers a changed push token and
 * requests announcements. onAnnouncementsLoaded or onSessionReady then calls routeAfterLogin, and
 * showError hides progress and resets the pin.
 */
package com.cyrodex.fragments.auth.otp

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.goodiebag.pinview.Pinview
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.cyrodex.Kumneger
import com.cyrodex.activities.AuthActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.PeekActivity
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.PhoneLogin
import com.cyrodex.models.PromptItem
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.Prefs
import com.cyrodex.utilities.SessionManager
import okhttp3.ResponseBody
import java.util.HashMap
import javax.inject.Inject

/**
 * The presenter is built in onCreate rather than injected, so it can only be used after onCreate
 * has run.
 */
class OtpFragment : BaseFragment<AuthPresenter<OtpView>>(), OtpView {

    @Inject lateinit var authApi: AuthApi
    @Inject lateinit var contentApi: AccountOpsApi

    private lateinit var auth: FirebaseAuth
    private lateinit var code: String
    private lateinit var phone: String
    private lateinit var verificationId: String
    private lateinit var otpView: Pinview
    private var cache: HashMap<*, *>? = null
    /**
     * Read from the arguments; it sets both the pin length and whether the code is checked through
     * FirebaseAuth or sent straight to the presenter.
     */
    private var firebaseOtpEnabled = false
    private lateinit var loginResponse: PhoneLogin
    /**
     * Filled by onAnnouncementsLoaded and passed to MainActivity; it starts empty, so routing
     * before announcements arrive passes an empty list.
     */
    private var announcements: ArrayList<AnnouncementItem> = arrayListOf()

    companion object {
        // Pin lengths for the two flows: six digits with the Firebase flow, four otherwise.
        private const val LEN_FIREBASE = 6
        private const val LEN_LEGACY   = 4
        private const val TAG          = "OTPFragment"
    }

    init { FirebaseRemoteConfig.getInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built below, because authApi and contentApi
        // are lateinit and throw if read while unset.
        Kumneger.component.inject(this)
        auth          = FirebaseAuth.getInstance()

        Log.d("ambi", "onCreate: OTPFragment ")
        announcements = arrayListOf()
        viewModel     = AuthPresenter(authApi, contentApi, this)
        // Missing keys fall back to empty strings and false, but with no arguments at all phone
        // and verificationId stay uninitialised and throw when a pin is entered.
        arguments?.let {
            phone               = it.getString("phone","")
            verificationId      = it.getString("verification_id","")
            it.getBoolean("is_signup")
            firebaseOtpEnabled  = it.getBoolean("enable_fire_base_otp",false)
            Log.d(TAG, "ambi in otp bundle onCreate: ENABLE_FIREBASE_OTP_FLOW $firebaseOtpEnabled")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val v        = inflater.inflate(R.layout.fragment_otp, container, false)
        otpView  = v.findViewById(R.id.otp_view)
        if (firebaseOtpEnabled) otpView.pinLength = LEN_FIREBASE
        else                    otpView.pinLength = LEN_LEGACY
        otpView.requestFocus()

        // Fires when pin entry completes: it shows progress, hides the keyboard and sends the code
        // to one of the two flows, whose results come back through the OtpView callbacks.
        otpView.setPinViewEventListener(Pinview.PinViewEventListener { pv, _ ->
            (activity as AuthActivity?)?.showProgress()
            code = pv.value
            ImageUtils.hideKeyboard(activity!!)
            Log.d(TAG, "ambi onCreateView: ENABLE_FIREBASE_OTP_FLOW $firebaseOtpEnabled")
            if (firebaseOtpEnabled) {
                // Pairs the typed code with the verification id from the arguments.
                signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code))
            } else {
                viewModel.loginWithOtp(phone,code)
            }
        })
        return v
    }

    /**
     * Clears focus and recolours every digit box after an error; each child of the pin view is
     * cast to EditText.
     */
    private fun resetPinColors() {
        otpView.clearFocus()
        for (i in 0 until otpView.childCount) {
            (otpView.getChildAt(i) as EditText)
                .setTextColor(activity!!.resources.getColor(R.color.parrot_cheeks))
        }
    }

    /**
     * Two chained async steps: sign in, then force-refresh the ID token and hand it to
     * loginWithToken. A failure at either step hides progress and toasts the exception message; on
     * success progress stays up until routing or showError.
     */
    private fun signInWithCredential(credential: PhoneAuthCredential) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(activity as AuthActivity, object : OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        val user = auth.currentUser
                        Log.d("ambi", "onComplete: AuthActivity")
                        user?.getIdToken(true)
                            ?.addOnCompleteListener(object : OnCompleteListener<GetTokenResult> {
                                override fun onComplete(task: Task<GetTokenResult>) {
                                    if (task.isSuccessful) {
                                        val idToken = task.result.token
                                        Log.d("ambi", "onComplete: idToken received")
                                        viewModel.loginWithToken(idToken!!)
                                    } else {
                                        (activity as AuthActivity?)?.hideProgress()
                                        Toast.makeText(context, task.exception!!.message, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            })
                    }
                    else {
                        (activity as AuthActivity?)?.hideProgress()
                        Toast.makeText(context, task.exception!!.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }


    /**
     * Runs after either flow succeeds, and must run before routeAfterLogin, which reads
     * loginResponse.
     */
    override fun didLoggedIn(response: PhoneLogin) {
        Log.d("ambi", "didLoggedIn: ")
        SessionManager.saveLogin(response)
        loginResponse = response
        val bundle = Bundle()
        bundle.putString("method", "phone")
        Kumneger.getInstance().firebaseAnalytics.logEvent("login", bundle)
        val firebaseMessaging: FirebaseMessaging = FirebaseMessaging.getInstance()
        firebaseMessaging.setAutoInitEnabled(true)
        val firebaseInstanceId: FirebaseInstanceId = FirebaseInstanceId.getInstance()
        // Passing the activity ties the listener to its lifecycle, so it is removed when the
        // activity stops.
        firebaseInstanceId.instanceId.addOnSuccessListener(activity!!, object : OnSuccessListener<InstanceIdResult> {
            override fun onSuccess(instanceIdResult: InstanceIdResult) {
                val newToken: String = instanceIdResult.token
                val oldToken: String? = Prefs.getValue("FIREBASE_TOKEN", "")
                Log.i("ambi", "newToken received")
                // Registers only on a change: a stored "" or "abc" against a new "xyz" triggers
                // registration and saving, while equal tokens skip both.
                if (oldToken.equals("") || !oldToken.equals(newToken)) {
                    viewModel.registerPushToken(newToken)
                    Prefs.save("FIREBASE_TOKEN", newToken)
                }
            }
        })
        viewModel.getAnnouncements()

    }

    override fun onRawResponse(responseBody: ResponseBody) { }
    /**
     * UI work is posted to the main thread; recolouring the pin lets the user type again.
     */
    override fun showError(message: String) {
        activity?.runOnUiThread {
            (activity as AuthActivity?)?.hideProgress()
            resetPinColors()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    /**
     * One of two callers of routeAfterLogin, run on the main thread.
     */
    override fun onSessionReady() {
        activity?.runOnUiThread {
            (activity as AuthActivity?)?.hideProgress()
            routeAfterLogin()
        }
    }

    /**
     * Maps the profile status to the next screen. Every start uses CLEAR_TASK|NEW_TASK, so the
     * auth screens leave the back stack, and unlisted statuses, null included, go to MainActivity.
     */
    private fun routeAfterLogin() {
        when (loginResponse.profile?.status) {
            "peek"        -> activity?.startActivity(Intent(activity, PeekActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            "new"         -> activity?.startActivity(Intent(activity, QuestionnaireActivity::class.java).putExtra("signup_stage", loginResponse.profile?.signup_stage).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            "deactivated" -> activity?.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 8).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            "suspended", "rejected", "deleted" ->
                activity?.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 10).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            "verification" ->
                activity?.startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 11).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            else -> {
                val prompts = arrayListOf<PromptItem>()
                // Each prompt is a list of strings: ["q","a","x"] becomes PromptItem("q","a","x"),
                // and ["q","a"] becomes PromptItem("q","a",""). Null prompts throw here.
                for (p in loginResponse.profile?.prompts!!) {
                    prompts.add(if (p.size == 3) PromptItem(p[0],p[1],p[2]) else PromptItem(p[0],p[1],""))
                }
                activity?.startActivity(Intent(activity, MainActivity::class.java).putExtra("prompts", prompts).putExtra("announcements", announcements).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        // Hides progress and then finishes the hosting activity, so the auth screen is gone after
        // routing.
        activity?.runOnUiThread { (activity as AuthActivity?)?.hideProgress() }
        activity?.finish()
    }

    /**
     * Appends each announcement as an AnnouncementItem for MainActivity and then routes; a null
     * pinned or id throws at the !!.
     */
    override fun onAnnouncementsLoaded(announcements: List<GetAnnouncment>) {
        activity?.runOnUiThread {
            for (announcement in announcements) this.announcements.add(
                AnnouncementItem(announcement.pinned!!, announcement.level, announcement.id!!, announcement.detail, announcement.title)
            )
            routeAfterLogin()
        }
    }

    /**
     * Clears cache if it is set; onDestroyView calls this after the base teardown.
     */
    override fun releaseViews() {
        cache?.clear()
    }
    override fun onDestroyView() { super.onDestroyView(); releaseViews() }
}
