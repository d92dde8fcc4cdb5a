/*
 * Exercises the signed-in member's own profile: the profile tab of MainActivity, its menu rows, a
 * configuration change, log-out, and the photo gallery page (CommonActivity mode 2).
 * openProfileTab routes through SplashActivity so MainActivity starts from the intent the app
 * itself builds. The later tests change server config or photos first, then check both the screen
 * and what server.read reports afterwards.
 */
package com.cyrodex.profile

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.and.R
import com.cyrodex.events.EventBus
import com.cyrodex.events.UpdateEvent
import com.cyrodex.fragments.profile.main.ProfileFragment
import com.cyrodex.questionnaire.pickPhoto
import com.cyrodex.server.Photo
import com.cyrodex.utilities.PrefsHelper
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class OwnProfileTest : AppTest() {

    /**
     * Launches splash and uses whatever it started as MainActivity's intent, then switches to the
     * profile tab. The page is captured inside the wait because the fragment's view exists only
     * after the tab switch and the name arrives asynchronously.
     */
    private fun openProfileTab(): Pair<MainActivity, View> {
        launch(SplashActivity::class.java)
        val main = launch(MainActivity::class.java, nextStarted())
        main.findViewById<View>(R.id.navProfile).performClick()
        var page: View? = null
        waitUntil("the profile") {
            page = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull()?.view
            page?.findViewById<TextView>(R.id.textView_name)?.text?.toString() == "Dawit Bekele"
        }
        return main to page!!
    }

    @Test
    fun theProfileTabShowsTheMemberAndItsMenuOpensEachPage() {
        signIn()
        val (main, page) = openProfileTab()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.layout_premium_prompt).visibility)
        assertEquals("Gift cards", page.findViewById<TextView>(R.id.menu_git_cards_lable).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.menu_invite_cards).visibility)
        // Waits for the spinner to hide so later clicks do not race the avatar load.
        waitUntil("the avatar") { main.findViewById<View>(R.id.progress).visibility == View.GONE }

        val rows = listOf(R.id.menu_search_preferences to "MatchPreferencesFragment", R.id.menu_photos to "GalleryFragment",
            R.id.card_userimage to "GalleryFragment", R.id.menu_bio to "UpdateBioFragment",
            R.id.menu_basic_info to "UpdateBasicInfoFragment", R.id.menu_critical_info to "UpdateCriticalInfoFragment",
            R.id.menu_background_info to "UpdateBackgroundInfoFragment", R.id.menu_notifications to "NotificationsFragment",
            R.id.menu_delete to "AccountFragment", R.id.menu_manage_membership to "MembershipFragment",
            R.id.menu_support to "SupportFragment", R.id.menu_git_cards to "GiftCodeFragment", R.id.btn_upgrade to "PaymentOptionsFragment")
        // Each row's started intent is launched and the fragment in frameContainer must carry the
        // expected tag; the photos row and the avatar card both lead to the gallery.
        for ((row, screen) in rows) {
            page.findViewById<View>(row).performClick()
            val opened = launch(CommonActivity::class.java, nextStarted())
            assertEquals(screen, opened.supportFragmentManager.findFragmentById(R.id.frameContainer)?.tag)
        }
    }

    @Test
    fun afterARotationTheProfilePageReloadsOnceWhenTheAvatarChanges() {
        signIn()
        launch(SplashActivity::class.java)
        // buildActivity keeps the controller, so recreate() can run a configuration change on this
        // activity.
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().visible()
        main.get().findViewById<View>(R.id.navProfile).performClick()
        // The fragment reference is taken before recreation; the later wait watches this same
        // instance get a view again.
        val profile = main.get().supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().first()
        waitUntil("the profile") { profile.view?.findViewById<TextView>(R.id.textView_name)?.text?.toString() == "Dawit Bekele" }
        main.recreate()
        waitUntil("the rebuilt page") { profile.view != null }
        // The pause lets loads started by the rebuild land before the count is taken, so they are
        // not mistaken for the event's reload.
        Thread.sleep(500)
        fun loads() = server.read { requests.count { it == "GET account/api/user_profile_info/" } }
        val before = loads()
        EventBus.post(UpdateEvent("avatar_updated"))
        waitUntil("the reload") { loads() > before }
        // The second pause gives any duplicate reload time to arrive; requiring exactly before + 1
        // then rejects two or more reloads for one event.
        Thread.sleep(300)
        assertEquals(before + 1, loads())
    }

    @Test
    fun logOutIsOfferedWhenTheServerAllowsItAndClearsTheSession() {
        signIn()
        // Logout is disabled before the first open, so that page's menu hides it; the second open
        // sees it enabled.
        server.config.logoutEnabled = false
        assertEquals(View.GONE, openProfileTab().second.findViewById<View>(R.id.menu_logout).visibility)
        server.config.logoutEnabled = true
        val (main, page) = openProfileTab()
        page.findViewById<View>(R.id.menu_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_logout).performClick()
        assertEquals(OnBoardingActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(main.isFinishing)
        // The read uses true as its default, so it passes only if false was actually stored.
        assertFalse(PrefsHelper.get("valid_session", true))
        assertEquals("", PrefsHelper.get("accessToken", ""))
        // Firebase Messaging auto-init must also be switched off on log-out.
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)
    }

    @Test
    fun theGalleryDeletesAndAddsPhotosAndChangesTheAvatar() {
        val me = signIn()
        // kept is flagged and added after an unflagged photo, so row 0 must hide the flag icon and
        // row 1 must show it.
        val kept = server.read { Photo(nextId(), "media/color/a5d6a7.png", flagged = true) }
        server.read { me.photos.addAll(listOf(Photo(nextId(), "media/color/90caf9.png"), kept)) }
        val a = launch(CommonActivity::class.java, Intent().putExtra("mode", 2))
        val grid = a.findViewById<RecyclerView>(R.id.gallery_view)
        fun row(i: Int) = grid.findViewHolderForAdapterPosition(i)?.itemView
        waitUntil("the photos") { row(1) != null }
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { row(it)!!.findViewById<ImageView>(R.id.flagged_icon).visibility })

        // Deleting row 0 must leave only kept on the server, compared by id.
        row(0)!!.findViewById<View>(R.id.btn_delete_photo).performClick()
        waitUntil("the deletion") { grid.adapter!!.itemCount == 1 }
        assertEquals(listOf(kept.id), server.read { me.photos.map { it.id } })

        a.findViewById<View>(R.id.layout_add_photo).performClick()
        pickPhoto(a)
        waitUntil("the new photo") { grid.adapter!!.itemCount == 2 }
        // The new photo is appended at index 1 with an uploaded URL whose bytes the server holds.
        assertTrue(server.read { me.photos[1].url.startsWith("media/upload/") && media[me.photos[1].url] != null })

        val before = server.read { me.avatar }
        a.findViewById<View>(R.id.btn_change_photo).performClick()
        // A different picture is chosen, so the avatar URL must change; the count staying at 2
        // shows a new avatar is not added to the gallery.
        pickPhoto(a, "4db6ac")
        waitUntil("the new avatar") { server.read { me.avatar != before } }
        waitUntil("the reload") { a.findViewById<View>(R.id.progress).visibility == View.GONE }
        assertEquals(2, server.read { me.photos.size })
        assertTrue(server.read { media[me.avatar] != null })
    }

    @Test
    fun aPhotoBeyondTheLimitIsRefused() {
        val me = signIn()
        // Six photos fill the gallery; adding a seventh must show the refusal and leave the server
        // at six.
        server.read { repeat(6) { me.photos.add(Photo(nextId(), "media/color/90caf9.png")) } }
        val a = launch(CommonActivity::class.java, Intent().putExtra("mode", 2))
        waitUntil("the photos") { a.findViewById<RecyclerView>(R.id.gallery_view).adapter!!.itemCount == 6 }
        a.findViewById<View>(R.id.layout_add_photo).performClick()
        pickPhoto(a)
        waitUntil("the refusal") { texts(a).contains("You can have up to 6 photos. Delete one first.") }
        assertEquals(6, server.read { me.photos.size })
    }
}
