/*
 * Shows the signed-in user's profile screen: the profile is loaded through ProfilePresenter on
 * every resume, then the name, avatar, premium prompt and gift and invite rows are filled from the
 * result on the UI thread. Each menu row opens CommonActivity with an integer "mode" extra chosen
 * in onClick. An event bus subscription made in onCreateView refreshes the name or reloads the
 * profile when other screens post updates, and it is disposed with the view. When the
 * "logout_enabled" preference is set, a logout row opens a bottom sheet that clears the session,
 * stops push auto-init, deletes the instance ID and returns to onboarding.
 */
package com.cyrodex.fragments.profile.main

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.events.EventBus
import com.cyrodex.events.UpdateEvent
import com.cyrodex.models.GetProfile
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.Prefs
import com.cyrodex.utilities.SessionManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ProfileFragment : BaseFragment<ProfilePresenter<*>>(), ProfileView, View.OnClickListener {

    private lateinit var avatar: ImageView
    private lateinit var userName: TextView
    /**
     * Glide options built once in onCreate and reused for each avatar load: center crop,
     * placeholder, cache all variants on disk, high priority.
     */
    private lateinit var options: RequestOptions
    /**
     * Assigned in onCreateView, so disposing it in onDestroy or onDestroyView relies on the view
     * having been created.
     */
    private lateinit var eventDisposable: Disposable
    private lateinit var premiumPrompt: LinearLayout
    private lateinit var inviteCodes: RelativeLayout
    private lateinit var menuGiftCards: RelativeLayout
    private lateinit var menuGiftCardsLabel: TextView
    /**
     * Only assigned, and made visible, when the logout_enabled preference is true.
     */
    private lateinit var menuLogout: RelativeLayout
    /**
     * Injected by Kumneger.component in onCreate, before the presenter is built from it.
     */
    @Inject
    lateinit var api: AccountOpsApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the next line, because the presenter is constructed with
        // api.
        Kumneger.component.inject(this)
        viewModel = ProfilePresenter<ProfileView>(api, this)
        options = RequestOptions().centerCrop()
            .placeholder(ImageUtils.placeholder(activity)).diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        avatar = view.findViewById(R.id.avatar_image)
        // Shows the placeholder at once; the real avatar arrives only after the load started in
        // onResume.
        avatar.setImageDrawable(ImageUtils.placeholder(activity))
        userName = view.findViewById(R.id.textView_name)
        premiumPrompt = view.findViewById(R.id.layout_premium_prompt)
        // This subscription lives from view creation until onDestroyView. "basic_info_updated"
        // refreshes the name from the session without a network call. "avatar_updated" refetches
        // the whole profile. Other messages are ignored.
        eventDisposable =
            EventBus.observe<UpdateEvent>(UpdateEvent::class.java).subscribe(object : Consumer<UpdateEvent> {
                override fun accept(event: UpdateEvent) {
                    when (event.message) {
                        "basic_info_updated" ->
                            userName.text = SessionManager.instance.userName
                        "avatar_updated" ->
                            viewModel.loadProfile()
                    }
                }
            })
        view.findViewById<View>(R.id.menu_support)
            .setOnClickListener(this)
        view.findViewById<View>(R.id.menu_manage_membership)
            .setOnClickListener(this)
        view.findViewById<View>(R.id.menu_search_preferences)
            .setOnClickListener(this)
        view.findViewById<View>(R.id.menu_photos).setOnClickListener(this)
        view.findViewById<View>(R.id.menu_bio).setOnClickListener(this)
        view.findViewById<View>(R.id.menu_basic_info).setOnClickListener(this)
        view.findViewById<View>(R.id.menu_critical_info)
            .setOnClickListener(this)
        view.findViewById<View>(R.id.menu_background_info)
            .setOnClickListener(this)
        view.findViewById<View>(R.id.menu_notifications)
            .setOnClickListener(this)
        view.findViewById<View>(R.id.menu_delete)
            .setOnClickListener(this)
        // The logout row stays as the layout has it unless this flag is stored as true; a missing
        // flag counts as false.
        if (Prefs.instance.getBoolean("logout_enabled", false)) {
            menuLogout = view.findViewById(R.id.menu_logout)
            menuLogout.visibility = View.VISIBLE
            menuLogout.setOnClickListener {
                showLogoutSheet(inflater)
            }
        }
        view.findViewById<View>(R.id.card_userimage).setOnClickListener(this)

        // showProfile only ever makes this row visible and never hides it, so the layout's own
        // visibility applies when gift_show is false or null.
        menuGiftCards = view.findViewById<RelativeLayout>(R.id.menu_git_cards)
        menuGiftCards.setOnClickListener(this)
        menuGiftCardsLabel = view.findViewById(R.id.menu_git_cards_lable)

        inviteCodes = view.findViewById<RelativeLayout>(R.id.menu_invite_cards)
        inviteCodes.setOnClickListener(this)

        view.findViewById<View>(R.id.btn_upgrade).setOnClickListener {
            openUpgrade()
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checked because onDestroyView normally disposes it first.
        if (!eventDisposable.isDisposed)
            eventDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event callbacks from touching view fields after the view is gone; onCreateView
        // subscribes again if the view is recreated.
        eventDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from CommonActivity refreshes the profile;
        // showProfile or showError hides the loader again.
        showMainLoader()
        viewModel.loadProfile()
    }

    /**
     * Called by the presenter, possibly off the main thread, hence runOnUiThread; nothing happens
     * once the fragment has no activity.
     */
    override fun showProfile(profile: GetProfile?) {
        activity?.run {
            runOnUiThread {
                // Saved before any view is touched, so SessionManager holds the latest copy.
                SessionManager.instance.saveProfile(profile)
                // The prompt hides only when premium is exactly true; null and false both show it.
                if (profile?.premium != null && profile.premium == true) {
                    premiumPrompt.visibility = View.GONE
                } else
                    premiumPrompt.visibility = View.VISIBLE

                // With a null profile or null name parts this shows the text "null", since string
                // templates print null.
                userName.text = "${profile?.first_name} ${profile?.last_name}"

                if (profile?.gift_show != null) {
                    if (profile.gift_show == true) {
                        menuGiftCards.visibility = View.VISIBLE
                        if (profile.gift_title != null) {
                            menuGiftCardsLabel.text = profile.gift_title
                        }
                    }
                }

                // Unlike the gift row, the invite row is hidden whenever invite_show is false or
                // null.
                if (profile?.invite_show != null)
                {
                    if (profile.invite_show == true)
                        inviteCodes.visibility = View.VISIBLE
                    else
                        inviteCodes.visibility = View.GONE
                } else
                {
                    inviteCodes.visibility = View.GONE
                }
                // The avatar is requested only for a non-null profile; otherwise the placeholder
                // set in onCreateView stays.
                if (profile != null) {
                    val requestBuilder = Glide.with(activity!!)
                        .asBitmap()
                        .apply(options)
                    requestBuilder.load(profile.avatar)
                    requestBuilder.into(avatar)
                }
                // The loader is hidden last, after every view has been updated.
                hideMainLoader()
            }
        }
    }

    /**
     * A detached fragment does nothing here, but a non-null host that is not MainActivity throws
     * ClassCastException on this cast.
     */
    fun hideMainLoader() {
        (activity as MainActivity?)?.hideProgressLoader()
    }

    /**
     * The loader is hidden before the dialog, so an error also ends the loading state started in
     * onResume.
     */
    override fun showError(message: String) {
        activity?.run {
            runOnUiThread {
                hideMainLoader()
                DialogHelper.showErrorMessage(activity, message)
            }
        }
    }

    /**
     * Maps the tapped row to a CommonActivity mode; for example, the avatar card and the Photos
     * row both send mode 2. A view id not listed starts CommonActivity with no mode extra.
     */
    override fun onClick(v: View) {
        val intent = Intent(activity, CommonActivity::class.java)
        when (v.id) {
            R.id.menu_search_preferences -> intent.putExtra("mode", 1)
            R.id.card_userimage, R.id.menu_photos -> intent.putExtra("mode", 2)
            R.id.menu_bio -> intent.putExtra("mode", 3)
            R.id.menu_basic_info -> intent.putExtra("mode", 4)
            R.id.menu_background_info -> intent.putExtra("mode", 6)
            R.id.menu_critical_info -> intent.putExtra("mode", 5)
            R.id.menu_support -> intent.putExtra("mode", 12)
            R.id.menu_manage_membership -> intent.putExtra("mode", 9)
            R.id.menu_delete -> intent.putExtra("mode", 8)
            R.id.menu_notifications -> intent.putExtra("mode", 7)
            // Gift cards also pass claim_code as false alongside mode 14.
            R.id.menu_git_cards -> intent.putExtra("mode", 14).putExtra("claim_code", false)
            R.id.menu_invite_cards -> intent.putExtra("mode", 15)
        }
        startActivity(intent)
    }

    /**
     * Mode 13 is reached only through the upgrade button, not through onClick.
     */
    fun openUpgrade() {
        startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 13))
    }

    /**
     * Same cast rule as hideMainLoader: a null activity skips the call, and any other host type
     * throws.
     */
    fun showMainLoader() {
        (activity as MainActivity?)?.showProgressLoader()
    }

    private fun resetPushToken() {
        val fcm = FirebaseMessaging.getInstance()
        // Auto-init is turned off before the instance ID is deleted, so FCM does not create a new
        // token on its own afterwards.
        fcm.isAutoInitEnabled = false
        // The delete runs on a new thread and logout carries on without waiting for it to finish.
        Thread(InstanceIdResetter).start()
    }

    private fun clearSession() {
        Kumneger.instance
        // Order matters: the session is cleared and the push token reset before onboarding starts;
        // finishing the host keeps Back from returning to the profile.
        SessionManager.instance.clearSession()
        resetPushToken()
        startActivity(Intent(activity, OnBoardingActivity::class.java))
        activity?.finish()
    }

    private fun showLogoutSheet(inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.dialog_logout, null)
        // Needs an attached activity; activity!! throws otherwise.
        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(view)
        // Buttons are wired after show(); both dismiss the sheet, and only the logout button then
        // clears the session.
        dialog.show()
        view.findViewById<Button>(R.id.btn_logout_cancel)
            .setOnClickListener(DismissClickListener(dialog))
        view.findViewById<TextView>(R.id.btn_logout).setOnClickListener {
            dialog.dismiss()
            clearSession()
        }
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
