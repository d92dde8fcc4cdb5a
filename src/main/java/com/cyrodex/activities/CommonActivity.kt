/*
 * Acts as a shared host that shows one of twenty screens in frameContainer, chosen by the integer
 * "mode" extra of the launching intent. ChatActivity's upgrade button, for example, sends mode 13.
 * Each mode builds a new fragment and commits a replace under its own tag, and modes 14 and 20
 * also pass every intent extra to the fragment as arguments. Both progress helpers post their work
 * to the UI thread, so callers on any thread can use them. Activity results are passed on to every
 * fragment the manager holds.
 */
package com.cyrodex.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.and.R
import com.cyrodex.account.presenter.ManageAccountFragment
import com.cyrodex.suspended.ui.SuspendedFragment
import com.cyrodex.fragments.verification.VerificationFragment
import com.cyrodex.gallery.GalleryFragment
import com.cyrodex.fragments.invites.InviteCodesFragment
import com.cyrodex.fragments.matches.results.SearchFragment
import com.cyrodex.fragments.matches.present.SelectPresentFragment
import com.cyrodex.fragments.matches.viewedme.ViewedMeFragment
import com.cyrodex.features.giftcode.ui.GiftCodeFragment
import com.cyrodex.fragments.payment.membership.ManageMembershipFragment
import com.cyrodex.fragments.payment.options.PaymentOptionsFragment
import com.cyrodex.inbox.InboxFragment
import com.cyrodex.fragments.notifications.NotificationsFragment
import com.cyrodex.fragments.profile.update.background.UpdateBackgroundFragment
import com.cyrodex.fragments.profile.update.basicinfo.UpdateBasicInfoFragment
import com.cyrodex.fragments.profile.update.bio.UpdateBioFragment
import com.cyrodex.criticalinfo.presenter.UpdateCriticalInfoFragment
import com.cyrodex.features.profile.edit.preferences.MatchPreferencesFragment
import com.cyrodex.support.SupportFragment

class CommonActivity : AppCompatActivity() {

    private lateinit var fragManager: FragmentManager
    /**
     * The field is nullable instead of lateinit, so hideProgress does nothing, rather than
     * throwing, if it is called before onCreate has found the view.
     */
    private var progressLoader: LinearLayout? = null

    /**
     * This can be called from any thread. runOnUiThread runs the change at once when already on
     * the UI thread and posts it otherwise.
     */
    fun hideProgress() {

        runOnUiThread(object: Runnable{
            override fun run() {
                progressLoader?.visibility = View.GONE
            }

        })

    }

    /**
     * It follows the same threading rule as hideProgress. Each call also starts a new GIF load
     * into progrssGif, with the disk cache turned off.
     */
    fun showProgress() {

        runOnUiThread(object: Runnable{
            override fun run() {
                progressLoader?.visibility = View.VISIBLE

                Glide.with(this@CommonActivity)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(R.drawable.spinner_transparent)
                    .into(this@CommonActivity.findViewById<ImageView>(R.id.progrssGif))

            }

        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same layout that AuthActivity and PeekActivity use. It supplies
        // frameContainer, progress and progrssGif.
        setContentView(R.layout.activity_common)

        /*
         *          Remove Translucent status bar
         */
        window.run {
            this.attributes.flags = this.attributes.flags and
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
            // The mask clears only the translucent-status bit. Assigning the attributes back to
            // the window is what applies them, because editing the object in place does not.
            this.attributes = this.attributes
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    // Content draws behind the status bar, with insets kept stable when the bars
                    // change.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        fragManager = supportFragmentManager

        // The field is set before any fragment is committed, so a fragment that calls the overlay
        // helpers finds the view.
        progressLoader = findViewById(R.id.progress)

        /*
          Discern operation mode
         */

        val mode = intent.getIntExtra("mode", 1)

        when (mode) {

            // Every branch uses replace, which removes whatever fragment is in frameContainer
            // first. None of these transactions adds to the back stack.
            1 -> {

                val matchPreferencesFragment = MatchPreferencesFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    matchPreferencesFragment,
                    "MatchPreferencesFragment"
                )
                // commit only schedules the transaction. The fragment is attached after onCreate
                // returns, not at this line.
                fragmentTransaction.commit()

            }

            2 -> {

                val galleryFragment = GalleryFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, galleryFragment, "GalleryFragment")
                fragmentTransaction.commit()

            }

            3 -> {

                val updateBioFragment = UpdateBioFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    updateBioFragment,
                    "UpdateBioFragment"
                )
                fragmentTransaction.commit()

            }

            4 -> {

                val updateBasicInfoFragment = UpdateBasicInfoFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    updateBasicInfoFragment,
                    "UpdateBasicInfoFragment"
                )
                fragmentTransaction.commit()

            }

            5 -> {

                val updateCriticalFragment = UpdateCriticalInfoFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    updateCriticalFragment,
                    "UpdateCriticalInfoFragment"
                )
                fragmentTransaction.commit()

            }

            6 -> {

                // Mode 6 shows UpdateBackgroundFragment under the tag "UpdateBackgroundInfoFragment".
                // Lookups by tag must use that string.
                val updateBackgroundInfoFragment = UpdateBackgroundFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    updateBackgroundInfoFragment,
                    "UpdateBackgroundInfoFragment"
                )
                fragmentTransaction.commit()


            }

            7 -> {

                val notificationsFragment = NotificationsFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    notificationsFragment,
                    "NotificationsFragment"
                )
                fragmentTransaction.commit()


            }

            8 -> {

                val manageAccountFragment = ManageAccountFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                // In several modes the tag differs from the class name: "AccountFragment",
                // "MembershipFragment", "InviteCodeFragment", "MatchesFragment" and
                // "PresentsFragment". A findFragmentByTag lookup must use the exact string given
                // in this file.
                fragmentTransaction.replace(R.id.frameContainer, manageAccountFragment, "AccountFragment")
                fragmentTransaction.commit()


            }

            9 -> {

                val manageMembershipFragment = ManageMembershipFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    manageMembershipFragment,
                    "MembershipFragment"
                )
                fragmentTransaction.commit()


            }

            10 -> {

                val suspendAccountFragment = SuspendedFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    suspendAccountFragment,
                    "SuspendedFragment"
                )
                fragmentTransaction.commit()


            }

            11 -> {

                val verificationFragment = VerificationFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    verificationFragment,
                    "VerificationFragment"
                )
                fragmentTransaction.commit()


            }

            12 -> {

                val supportFragment = SupportFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, supportFragment, "SupportFragment")
                fragmentTransaction.commit()


            }

            // This is the mode that ChatActivity's upgrade button requests.
            13 -> {

                val addFundsFragment = PaymentOptionsFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                    R.id.frameContainer,
                    addFundsFragment,
                    "PaymentOptionsFragment"
                )
                fragmentTransaction.commit()


            }

            14 -> {

                val giftCodeFragment = GiftCodeFragment()
                // The fragment receives the whole extras bundle, including the "mode" key itself.
                giftCodeFragment.arguments = intent.extras
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, giftCodeFragment, "GiftCodeFragment")
                fragmentTransaction.commit()


            }


            15 -> {

                val inviteCodesFragment = InviteCodesFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, inviteCodesFragment, "InviteCodeFragment")
                fragmentTransaction.commit()


            }

            16 -> {

                // This is the imported matches.results SearchFragment. Mode 17 uses a different
                // class with the same simple name.
                val searchFragment = SearchFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, searchFragment, "MatchesFragment")
                fragmentTransaction.commit()

            }

            17 -> {

                // This is the matches.search package's class, tagged "LikedMeFragment".
                val searchFragment = com.cyrodex.fragments.matches.search.SearchFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, searchFragment, "LikedMeFragment")
                fragmentTransaction.commit()

            }

            18 -> {

                val viewedMeFragment = ViewedMeFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, viewedMeFragment, "ViewedMeFragment")
                fragmentTransaction.commit()

            }

            19 -> {

                val inboxFragment = InboxFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, inboxFragment, "InboxFragment")
                fragmentTransaction.commit()

            }

            20 -> {

                val presentsFragment = SelectPresentFragment()
                // As in mode 14, every intent extra is passed through as the fragment's arguments.
                presentsFragment.arguments = intent.extras
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, presentsFragment, "PresentsFragment")
                fragmentTransaction.commit()

            }

        }

    }

    /**
     * A press first pops one back-stack entry if there is one. Only with an empty stack does the
     * default handling run and close the activity.
     */
    override fun onBackPressed() {

        if (fragManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            fragManager.popBackStack()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every fragment the manager holds receives the result, whether or not that fragment
        // started the request, so each fragment must check requestCode itself. This loop runs
        // after super has handled the result.
        for (fragment in fragManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }


}
