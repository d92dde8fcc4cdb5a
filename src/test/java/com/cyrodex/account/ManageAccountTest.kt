/*
 * Tests the account screen that CommonActivity shows for mode 8, running against the server
 * replacement. The tests cover deactivating and deleting through a confirmation sheet followed by
 * a reasons sheet. They also cover reactivating and the suspended notice, both reached from the
 * splash, and errors when the server is stopped. Each test signs a member in through AppTest and
 * clicks views by id. It then checks the member's record through server.read and the next intent
 * the app starts. A reason has to be picked before submitting; otherwise the app shows a toast and
 * the status stays as it was.
 */
package com.cyrodex.account

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.activities.onboard.OnBoardingActivity
import com.cyrodex.and.R
import com.cyrodex.utilities.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ManageAccountTest : AppTest() {

    /**
     * The options appear only after the screen's load finishes, so clicks wait for the "Hide your
     * profile" text.
     */
    private fun manage(): CommonActivity = launch(CommonActivity::class.java, Intent().putExtra("mode", 8)).also { screen ->
        waitUntil("the account's options") { texts(screen).any { it.startsWith("Hide your profile") } }
    }

    /** Confirms the first sheet and gives the reasons sheet. */
    private fun reasons(): Dialog {
        // Relies on the latest dialog being the confirmation sheet; after its yes click, the
        // latest dialog is the reasons sheet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete_yes).performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun submit(sheet: Dialog, reason: String?) {
        val group = sheet.findViewById<RadioGroup>(R.id.reasonRadioGroup)
        // Clicks the radio button whose label equals reason exactly, and first throws if none
        // matches. A null reason clicks none, to exercise the refusal.
        if (reason != null) (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == reason }.performClick()
        sheet.findViewById<View>(R.id.btn_delete_my_accounr).performClick()
    }

    @Test
    fun deactivatingHidesTheAccountUntilReactivated() {
        val me = signIn()
        val screen = manage()
        assertTrue(texts(screen).contains("Delete your account, your photos, matches and messages for good."))
        screen.findViewById<View>(R.id.btn_deactivate).performClick()
        val sheet = reasons()
        submit(sheet, null)
        assertEquals("Please select reason to submit", ShadowToast.getTextOfLatestToast())
        // The refused submit left the member's status unchanged on the server.
        assertEquals("active", server.read { me.status })
        submit(sheet, "I need a break")
        // A deactivation reopens the account screen in mode 8 instead of signing out.
        val next = nextStarted()
        assertEquals(CommonActivity::class.java.name, next.component!!.className)
        assertEquals(8, next.getIntExtra("mode", 0))
        assertEquals("deactivated" to "I need a break", server.read { me.status to me.statusReason })
    }

    @Test
    fun deletingRemovesTheAccountAndSignsOut() {
        val me = signIn()
        manage().findViewById<View>(R.id.btn_delete).performClick()
        submit(reasons(), "I have privacy concerns")
        assertEquals(OnBoardingActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("deleted" to "I have privacy concerns", server.read { me.status to me.statusReason })
        // Deleting also ends the local session.
        assertFalse(SessionManager.isValidSession)
    }

    @Test
    fun aDeactivatedMemberReactivatesAndReturnsToTheMainScreen() {
        // For a deactivated member the splash opens CommonActivity, where btn_deactivate serves as
        // the Reactivate button.
        val me = signIn(status = "deactivated")
        launch(SplashActivity::class.java)
        val screen = launch(CommonActivity::class.java, nextStarted())
        waitUntil("the reactivate option") { texts(screen).containsAll(listOf("Reactivate account", "Reactivate")) }
        screen.findViewById<View>(R.id.btn_deactivate).performClick()
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The main screen is started carrying the announcements list, which holds two entries.
        assertEquals(2, (main.getSerializableExtra("announcements") as ArrayList<*>).size)
        assertEquals("active", server.read { me.status })
    }

    @Test
    fun aSuspendedMemberSeesTheNotice() {
        signIn(status = "suspended")
        launch(SplashActivity::class.java)
        val notice = launch(CommonActivity::class.java, nextStarted())
        assertTrue(texts(notice).containsAll(listOf("Account suspended", "Your account is not active. Please contact support for help.")))
    }

    @Test
    fun withNoDeleteReasonsFromTheServerTheReasonSheetStillOpens() {
        signIn()
        // Empties the server's delete reasons before the screen fetches them.
        server.read { seed.deleteReasons = listOf() }
        manage().findViewById<View>(R.id.btn_delete).performClick()
        // With no reasons, the sheet still opens with an empty radio group.
        assertEquals(0, reasons().findViewById<RadioGroup>(R.id.reasonRadioGroup).childCount)
    }

    @Test
    fun theAccountOptionsShowTheErrorWhenTheNetworkIsDown() {
        signIn()
        // Stopping the server before launch makes the screen's first load fail.
        server.stop()
        val screen = launch(CommonActivity::class.java, Intent().putExtra("mode", 8))
        // Also waits for the progress view to hide, so the error path ends the loading state.
        waitUntil("the error") { texts(screen).any { it.startsWith("Failed to connect") } && !screen.shown(R.id.progress) }
    }

    @Test
    fun theProfileReloadAfterDeactivatingShowsTheErrorWhenTheNetworkDrops() {
        val me = signIn()
        val screen = manage()
        screen.findViewById<View>(R.id.btn_deactivate).performClick()
        submit(reasons(), "I need a break")
        // The server has deactivated the account and its answer waits for the main thread; then the network drops.
        val looper = shadowOf(Looper.getMainLooper())
        // The loop never idles the looper, so the queued answer stays undelivered until the server
        // is down. The 30-second cap ends the wait even if that state never comes.
        val deadline = System.currentTimeMillis() + 30_000
        while ((server.read { me.status } != "deactivated" || looper.isIdle) && System.currentTimeMillis() < deadline) Thread.sleep(10)
        server.stop()
        waitUntil("the error") { texts(screen).any { it.startsWith("Failed to connect") } }
        // The profile reload never reached the server, because no GET of user_profile_info was
        // recorded.
        assertFalse(server.read { "GET account/api/user_profile_info/" in requests })
    }
}
