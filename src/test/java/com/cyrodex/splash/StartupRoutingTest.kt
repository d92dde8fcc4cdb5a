/*
 * Launches SplashActivity against a configured test server, then checks which activity it starts
 * next and what it stores in Prefs. Without a session it saves the app config and opens
 * onboarding. A server minimum above the app's version sends it to the update screen, even when a
 * signed-in profile loads afterwards. With a session, it routes by the member's status.
 */
package com.cyrodex.splash

import com.cyrodex.AppTest
import com.cyrodex.activities.AppUpdateActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.PeekActivity
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.utilities.Prefs
import com.cyrodex.utilities.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StartupRoutingTest : AppTest() {

    @Test
    fun withoutSessionTheLauncherStoresTheAppConfigAndOpensOnboarding() {
        // Three flags are set away from their defaults. feed_enabled is left alone and must still
        // be stored as true.
        server.config.invitationLevel = 2
        server.config.searchEnabled = false
        server.config.logoutEnabled = false
        launch(SplashActivity::class.java)
        assertEquals(OnBoardingActivity::class.java.name, nextStarted().component!!.className)
        // Each read uses the opposite of the expected value as its default, so only a stored value
        // passes.
        assertEquals(2, Prefs.getInt("by_invitation", 0))
        assertFalse(Prefs.getBoolean("search_enabled", true))
        assertTrue(Prefs.getBoolean("feed_enabled", false))
        assertFalse(Prefs.getBoolean("logout_enabled", true))
    }

    @Test
    fun aServerMinimumAboveTheAppForcesTheUpdateScreen() {
        server.config.minAndroidVersion = 26
        launch(SplashActivity::class.java)
        assertEquals(AppUpdateActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aForcedUpdateIsNotOverriddenByTheProfileRoute() {
        val member = signIn()
        server.config.minAndroidVersion = 26
        launch(SplashActivity::class.java)
        assertEquals(AppUpdateActivity::class.java.name, nextStarted().component!!.className)
        // Waits until the profile is stored, then checks that no further activity started. That
        // shows the profile route did not replace the update screen.
        waitUntil("the profile") { PrefsHelper.get("id", 0) == member.id }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aSessionIsRoutedByProfileStatus() {
        val member = signIn()
        val cases = listOf(
            "peek" to PeekActivity::class.java.name,
            "new" to QuestionnaireActivity::class.java.name,
            "deactivated" to CommonActivity::class.java.name + " mode 8",
            "suspended" to CommonActivity::class.java.name + " mode 10",
            "rejected" to CommonActivity::class.java.name + " mode 10",
            "deleted" to CommonActivity::class.java.name + " mode 10",
            "verification" to CommonActivity::class.java.name + " mode 11",
            "active" to MainActivity::class.java.name,
        )
        for ((status, screen) in cases) {
            // Stage is basic_info only for new, and the questionnaire receives it as signup_stage.
            server.read { member.status = status; member.stage = if (status == "new") "basic_info" else "complete" }
            launch(SplashActivity::class.java)
            val next = nextStarted()
            // Appends the mode extra so the different CommonActivity targets can be told apart.
            val mode = if (next.hasExtra("mode")) " mode " + next.getIntExtra("mode", 0) else ""
            // Uses the status as the assertion message, so a failure names its case.
            assertEquals(status, screen, next.component!!.className + mode)
            if (status == "new") assertEquals("basic_info", next.getStringExtra("signup_stage"))
        }
    }
}
