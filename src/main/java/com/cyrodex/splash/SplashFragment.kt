/*
 * Runs the splash screen's startup. onCreate injects the APIs and builds the presenter, and
 * onCreateView then shows a spinner and starts the requests. Presenter callbacks arrive off the
 * main thread, so each one posts its UI work with runOnUiThread. The announcements list and
 * notificationMode are collected first and handed to MainActivity when the profile routes there.
 * updateRequired carries the config result over to the profile result, and every routing branch
 * finishes the hosting activity.
 */
package com.cyrodex.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.Kumneger
import com.cyrodex.activities.AppUpdateActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.PeekActivity
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetAppConfig
import com.cyrodex.models.GetProfile
import com.cyrodex.models.PromptItem
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.Prefs
import com.cyrodex.utilities.SessionManager
import javax.inject.Inject

/**
 * Startup runs config and announcements together. The profile is requested only after
 * announcements finish, whether they load or fail, and its status picks the next screen unless the
 * config has asked for a newer build.
 */
class SplashFragment : BaseFragment<SplashPresenter<*>>(), SplashView {

    @Inject
    lateinit var api: AccountOpsApi

    @Inject
    lateinit var authApi: AuthApi

    private var progressLayout: LinearLayout? = null
    private var progressGif: ImageView? = null
    /**
     * Holds the items converted in onAnnouncementsLoaded and is passed whole as the
     * "announcements" extra to MainActivity.
     */
    private var announcements = ArrayList<AnnouncementItem>()
    /**
     * Copied from the "kn_type" argument, or empty when it is absent, and forwarded as
     * "notification_mode" to MainActivity.
     */
    var notificationMode: String = ""
        private set
    /** Set when the config asks for a newer build; the profile then routes nowhere. */
    private var updateRequired = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_splash, container, false)
        Log.i("ambi", "SplashFragment onCreateView")
        progressLayout = view.findViewById(R.id.progress)
        progressGif = view.findViewById(R.id.progrssGif)
        showProgress()
        // The config request always goes out. Announcements, and with them the profile, are
        // requested only for a valid session; without one, onConfigLoaded sends the user to
        // onboarding instead.
        viewModel!!.fetchAppConfig()
        if (SessionManager.isValidSession) {
            viewModel!!.fetchAnnouncements()
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built, because api and authApi are lateinit
        // and throw if read first. onCreate runs before onCreateView, so viewModel is already set
        // when the requests start.
        Kumneger.component.inject(this)
        announcements = ArrayList()
        viewModel = SplashPresenter<SplashView>(api, authApi, this)
        val args = arguments
        if (args != null) {
            notificationMode = args.getString("kn_type", "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showProgress() {
        progressLayout?.visibility = View.VISIBLE
        // activity!! requires the fragment to be attached. The GIF is loaded with
        // DiskCacheStrategy.NONE, so nothing is written to Glide's disk cache for it.
        Glide.with(activity!!).asGif().diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent).into(progressGif!!)
    }

    fun hideProgress() {
        progressLayout?.visibility = View.GONE
    }

    override fun onAnnouncementsLoaded(announcements: List<GetAnnouncment>) {
        // Results arrive on a background thread, so the list is filled on the UI thread. If
        // activity is null, this block is skipped, but the profile is still requested.
        activity?.runOnUiThread {
            for (i in announcements.indices) {
                // pinned and id must be non-null, since the !! throws on null.
                this@SplashFragment.announcements.add(
                    AnnouncementItem(
                        announcements[i].pinned!!,
                        announcements[i].level,
                        announcements[i].id!!,
                        announcements[i].detail,
                        announcements[i].title
                    )
                )
            }
            // Config and announcements race, so onConfigLoaded may already have hidden the
            // spinner. Showing it again keeps it up until the profile arrives.
            showProgress()
        }
        // The fill block is posted before this call, and onProfileLoaded later posts its own block
        // to the same main thread, so the announcements are in the list before routing reads them.
        viewModel!!.fetchProfile()
    }

    override fun onAnnouncementsFailed() {
        viewModel!!.fetchProfile()
    }

    override fun onProfileLoaded(profile: GetProfile?) {
        activity?.runOnUiThread {
            hideProgress()
            SessionManager.saveProfile(profile)
            // The forced update screen, already opened by onConfigLoaded, wins over any status.
            if (updateRequired) return@runOnUiThread
            // A null profile fails every status check and reaches the last branch. Example: status
            // "rejected" opens CommonActivity with mode 10.
            if (profile?.status == "peek") {
                startActivity(Intent(activity, PeekActivity::class.java))
            } else if (profile?.status == "new") {
                startActivity(
                    Intent(activity, QuestionnaireActivity::class.java)
                        .putExtra("signup_stage", profile.signup_stage)
                )
            } else if (profile?.status == "deactivated") {
                startActivity(
                    Intent(activity, CommonActivity::class.java)
                        .putExtra("mode", 8)
                )
            } else if (profile?.status == "suspended"
                || profile?.status == "rejected"
                || profile?.status == "deleted"
            ) {
                startActivity(
                    Intent(activity, CommonActivity::class.java)
                        .putExtra("mode", 10)
                )
            } else if (profile?.status == "verification") {
                startActivity(
                    Intent(activity, CommonActivity::class.java)
                        .putExtra("mode", 11)
                )
            } else {
                // This branch needs a non-null profile with non-null prompts, each with at least
                // two entries. Example: ["q","a","x"] becomes PromptItem("q","a","x"), while
                // ["q","a"] gets "" as its third value.
                val prompts = ArrayList<PromptItem>()
                for (i in profile?.prompts!!.indices) {
                    val prompt = profile?.prompts!![i]
                    if (prompt.size == 3) {
                        prompts.add(PromptItem(prompt[0], prompt[1], prompt[2]))
                    } else {
                        prompts.add(PromptItem(prompt[0], prompt[1], ""))
                    }
                }
                startActivity(
                    Intent(activity, MainActivity::class.java)
                        .putExtra("prompts", prompts)
                        .putExtra("announcements", announcements)
                        .putExtra("notification_mode", notificationMode)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
            // Reached after every status branch, so the splash activity closes on any route. The
            // only exception is the early return for a required update, where onConfigLoaded has
            // already finished it.
            activity?.finish()
        }
    }

    override fun showProfileError(message: String?) {
        activity?.runOnUiThread {
            hideProgress()
            // The server's message is shown with no retry or navigation, so the splash screen
            // stays open.
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    override fun onConfigLoaded(appConfig: GetAppConfig) {
        activity?.runOnUiThread {
            hideProgress()
            // Each config field is unwrapped with !!, so a null flag throws before any routing
            // happens.
            Prefs.putInt("by_invitation", appConfig.byInvitation!!)
            Prefs.putBoolean("search_enabled", appConfig.searchEnabled!!)
            Prefs.putBoolean("feed_enabled", appConfig.feedEnabled!!)
            Prefs.putBoolean("logout_enabled", appConfig.logoutEnabled!!)
            // The server requires a newer build than this one
            if (appConfig.minAndroidVersion != null && appConfig.minAndroidVersion!! > 25) {
                updateRequired = true
                startActivity(Intent(activity, AppUpdateActivity::class.java))
                activity?.finish()
            } else if (!SessionManager.isValidSession) {
                startActivity(Intent(activity, OnBoardingActivity::class.java))
                activity?.finish()
            }
        }
    }

    override fun showConfigError(message: String?) {
        activity?.runOnUiThread {
            hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    override fun onConfigFailed() {
        // Only the spinner is hidden; no dialog or navigation follows, so the screen stays on
        // splash.
        activity?.runOnUiThread { hideProgress() }
    }
}
