/*
 * Checks CommonActivity's mode 11 screen for a member in verification status. When the server has
 * requested verification, the screen shows a form, and its text and optionally a picked image are
 * submitted before the suspended notice appears. Without a request, the notice appears straight
 * away with the server's message. Further tests cover a stopped server and an answer that arrives
 * while the activity is stopped.
 */
package com.cyrodex.verification

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.nguyenhoanglam.imagepicker.model.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class VerificationTest : AppTest() {

    /**
     * A getter, so each use builds a fresh Intent.
     */
    private val screen get() = Intent(RuntimeEnvironment.getApplication(), CommonActivity::class.java).putExtra("mode", 11)

    private fun verification(requested: Boolean): CommonActivity {
        // A fixed number lets the later server.member lookups find this same record.
        val m = signIn("+12025550190", status = "verification")
        server.read { m.verificationRequested = requested }
        return launch(CommonActivity::class.java, screen)
    }

    /**
     * Waits for the notice's message view, which exists only once the notice is shown.
     */
    private fun CommonActivity.suspendedNotice() =
        waitUntil("the suspended notice") { findViewById<TextView>(R.id.textView_message) != null }

    @Test
    fun aRequestedVerificationTakesATextThenShowsTheSuspendedNotice() {
        val a = verification(true)
        waitUntil("the request") { a.findViewById<View>(R.id.layout_verification).isShown }
        assertTrue(a.findViewById<TextView>(R.id.textView_verification).text.startsWith("Please help us confirm it is you"))
        a.findViewById<EditText>(R.id.editText_verification).setText("It is really me, Dawit.")
        a.findViewById<View>(R.id.btn_submit).performClick()
        a.suspendedNotice()
        val m = server.member("+12025550190")!!
        assertEquals("It is really me, Dawit.", server.read { m.verificationText })
        // Submitting also clears the request flag on the server.
        assertFalse(server.read { m.verificationRequested })
    }

    @Test
    fun aPickedImageIsSentWithTheText() {
        val a = verification(true)
        waitUntil("the request") { a.findViewById<View>(R.id.layout_verification).isShown }
        a.findViewById<View>(R.id.btn_attach).performClick()
        val picker = nextStarted()
        // A file holding a few bytes gives the picker result a real path to send.
        val photo = File(a.cacheDir, "me.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        // Answers the started picker with RESULT_OK and one Image under ImagePickerImages.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("ImagePickerImages", arrayListOf(Image(1, photo.name, photo.path))))
        // The preview is shown only after the result is handled.
        assertTrue(a.findViewById<View>(R.id.image_verification).isShown)
        a.findViewById<EditText>(R.id.editText_verification).setText("Me with today's date.")
        a.findViewById<View>(R.id.btn_submit).performClick()
        a.suspendedNotice()
        val m = server.member("+12025550190")!!
        assertEquals("Me with today's date.", server.read { m.verificationText })
        assertNotNull(server.read { m.verificationImage })
    }

    @Test
    fun withoutARequestTheSuspendedNoticeShowsTheServersMessage() {
        val a = verification(false)
        a.suspendedNotice()
        assertTrue(a.findViewById<TextView>(R.id.textView_message).text.startsWith("Your account is under review"))
    }

    @Test
    fun withoutANetworkTheLoadFailsWithAMessage() {
        signIn("+12025550190", status = "verification")
        server.stop()
        val a = launch(CommonActivity::class.java, screen)
        waitUntil("the error") { texts(a).any { "Failed to connect" in it } }
        assertFalse(a.shown(R.id.progress))
    }

    @Test
    fun anAnswerArrivingInTheBackgroundStillOpensTheSuspendedNotice() {
        val m = signIn("+12025550190", status = "verification")
        // The server holds its answer until the screen has gone to the background.
        val c = server.read {
            m.verificationRequested = false
            // setup runs the activity up to resumed. pause and stop then move it to the background
            // while still inside the block.
            Robolectric.buildActivity(CommonActivity::class.java, screen).setup().pause().stop()
        }
        // Looks for the fragment by tag because the activity is still stopped at this point.
        waitUntil("the suspended notice") { c.get().supportFragmentManager.findFragmentByTag("SuspendedFragment") != null }
        // Once back in the foreground, the notice's views must appear.
        c.start().resume()
        c.get().suspendedNotice()
    }
}
