/*
 * Tests how OnBoardingActivity picks its pages and buttons from two stored preferences, and how
 * the invite code dialog is checked by the server. onboarding writes the invitation level and
 * search flag to Prefs and then launches, so each launch reads the values just set; opens clicks a
 * button and returns the class name of the activity that click started.
 */
package com.cyrodex.onboard

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.cyrodex.AppTest
import com.cyrodex.activities.AuthActivity
import com.cyrodex.activities.StartActivity
import com.cyrodex.activities.WaitListActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.and.R
import com.cyrodex.utilities.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class OnboardingTest : AppTest() {

    /**
     * Written before launch so the new activity sees these values rather than those of a previous
     * launch.
     */
    private fun onboarding(invitationLevel: Int, searchEnabled: Boolean): OnBoardingActivity {
        Prefs.putInt("by_invitation", invitationLevel)
        Prefs.putBoolean("search_enabled", searchEnabled)
        return launch(OnBoardingActivity::class.java)
    }

    private fun Activity.onScreen(id: Int) = findViewById<View>(id).isShown

    private fun Activity.opens(id: Int): String {
        findViewById<View>(id).performClick()
        return nextStarted().component!!.className
    }

    @Test
    fun theInvitationLevelAndSearchSettingChooseThePagesAndButtons() {
        val open = onboarding(0, true)
        // Level 0 gives four pages and neither the invite nor the wait-list button; start opens
        // StartActivity and login opens AuthActivity.
        assertEquals(4, open.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertFalse(open.onScreen(R.id.btn_invite_code) || open.onScreen(R.id.btn_join_waitList))
        assertEquals(StartActivity::class.java.name, open.opens(R.id.btn_start))
        assertEquals(AuthActivity::class.java.name, open.opens(R.id.btn_login))

        val invited = onboarding(1, false)
        // Level 1 adds a page, shows the invite code button and moves start and login to their
        // by-invite buttons.
        assertEquals(5, invited.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertFalse(invited.onScreen(R.id.btn_start) || invited.onScreen(R.id.btn_join_waitList))
        assertTrue(invited.onScreen(R.id.btn_invite_code))
        assertEquals(StartActivity::class.java.name, invited.opens(R.id.btn_start1))
        assertEquals(AuthActivity::class.java.name, invited.opens(R.id.btn_login_by_invite))

        val waiting = onboarding(2, false)
        // Level 2 hides start and login and leaves the wait list as the way in.
        assertFalse(waiting.onScreen(R.id.btn_start1) || waiting.onScreen(R.id.btn_login))
        assertEquals(WaitListActivity::class.java.name, waiting.opens(R.id.btn_join_waitList))
    }

    @Test
    fun anInviteCodeIsCheckedByTheServerThenKeptForSignUp() {
        val a = onboarding(2, true)
        a.findViewById<View>(R.id.btn_invite_code).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val submit = dialog.findViewById<View>(R.id.btn_submit)
        submit.performClick()
        // Submitting an empty code shows no progress, so no request was started.
        assertFalse(a.onScreen(R.id.progress))
        dialog.findViewById<EditText>(R.id.edittext_invite_code).setText("NOPE")
        submit.performClick()
        waitUntil("the server's refusal") { "This invite code is not valid." in texts(a) }
        dialog.findViewById<EditText>(R.id.edittext_invite_code).setText("WELCOME")
        submit.performClick()
        assertEquals(StartActivity::class.java.name, nextStarted().component!!.className)
        // An accepted code moves on to StartActivity, is kept under calimed_code for sign-up, and
        // the dialog closes.
        assertEquals("WELCOME", Prefs.getString("calimed_code", ""))
        assertFalse(dialog.isShowing)
    }
}
