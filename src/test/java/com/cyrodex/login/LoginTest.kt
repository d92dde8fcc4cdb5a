/*
 * Covers the sign-in flow in AuthActivity: the user enters digits, taps next, then types a code
 * into the Pinview. On the default path the code is six digits and is read back from a test hook
 * on PhoneAuthProvider. useServerPin switches to a four-digit PIN issued by the fake server. The
 * tests check wrong codes, the announcements and access token a successful sign-in hands on, a
 * single push registration, an unknown number, a refused verification, a lost network and a failed
 * ID token.
 */
package com.cyrodex.login

import android.view.View
import android.widget.EditText
import com.cyrodex.AppTest
import com.cyrodex.activities.AuthActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.utilities.Prefs
import com.goodiebag.pinview.Pinview
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    private fun logIn(digits: String): AuthActivity {
        val a = launch(AuthActivity::class.java)
        a.findViewById<EditText>(R.id.edittext_phone).setText(digits)
        a.findViewById<View>(R.id.btn_next).performClick()
        return a
    }

    private fun AuthActivity.codeBoxes(): Pinview {
        waitUntil("the code screen") { findViewById<Pinview>(R.id.otp_view) != null }
        return findViewById(R.id.otp_view)
    }

    private fun pushRegistrations() = server.read { requests.count { it == "POST account/api/push_register/" } }

    @Test
    fun aMemberSignsInWithTheTextedCodeAndReachesTheMainScreen() {
        val m = server.addMember("+12025550101")
        val pin = logIn("2025550101").codeBoxes()
        assertEquals(6, pin.pinLength)
        val code = PhoneAuthProvider.lastCodeSentTo("+12025550101")!!
        // Picks a code that can never equal the real one, since the two candidates differ from
        // each other.
        pin.value = if (code == "000000") "111111" else "000000"
        waitUntil("the refusal") {
            ShadowToast.getTextOfLatestToast() == "The SMS verification code used to create the phone auth credential is invalid."
        }
        assertEquals(View.GONE, pin.rootView.findViewById<View>(R.id.progress).visibility)
        pin.value = code
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(listOf("Welcome", "Stay safe"),
            (main.getSerializableExtra("announcements") as List<*>).map { (it as AnnouncementItem).title })
        // The access token stored in Prefs must map to this member in the server's token table.
        assertEquals(m.id, server.read { tokens[Prefs.getString("accessToken", "")] })
        waitUntil("the push registration") { server.read { pushRegistrations.any { it.memberId == m.id } } }

        // A second sign-in for the same member must send no further push registration request, so
        // the count stays at one.
        logIn("2025550101").codeBoxes().value = PhoneAuthProvider.lastCodeSentTo("+12025550101")
        nextStarted()
        assertEquals(1, pushRegistrations())
    }

    @Test
    fun withTheFlagOffTheServersPinSignsInAndAWrongPinIsMarked() {
        useServerPin()
        // A suspended member whose PIN is right goes to CommonActivity in mode 10 instead of the
        // main screen.
        server.addMember("+12025550102", status = "suspended")
        val a = logIn("2025550102")
        val pin = a.codeBoxes()
        assertEquals(4, pin.pinLength)
        val right = server.lastPinFor("+12025550102")!!
        pin.value = if (right == "0000") "1111" else "0000"
        waitUntil("the refusal") { "The PIN is not correct." in texts(a) }
        // A wrong PIN must recolour the boxes, checked here on the first child of the Pinview.
        assertEquals(a.getColor(R.color.parrot_cheeks), (pin.getChildAt(0) as EditText).currentTextColor)
        pin.value = right
        val next = nextStarted()
        assertEquals(CommonActivity::class.java.name, next.component!!.className)
        assertEquals(10, next.getIntExtra("mode", 0))
    }

    @Test
    fun anUnknownNumberGetsTheServersError() {
        val a = logIn("2025550199")
        waitUntil("the server's refusal") { "No account uses +12025550199. Sign up first." in texts(a) }
    }

    @Test
    fun aRefusedVerificationIsShown() {
        server.addMember("+12025550103")
        // The hook makes the next verification fail with this exception, and its message must
        // appear on screen.
        PhoneAuthProvider.failNextVerificationForTest(FirebaseTooManyRequestsException("Too many codes were sent. Try again later."))
        val a = logIn("2025550103")
        waitUntil("the refusal") { "Too many codes were sent. Try again later." in texts(a) }
    }

    @Test
    fun withoutANetworkTheCodeRequestFailsWithAMessage() {
        server.stop()
        val a = logIn("2025550104")
        waitUntil("the error") { texts(a).any { "Failed to connect" in it } }
        // The spinner must be hidden once the failed request ends.
        assertFalse(a.shown(R.id.progress))
    }

    @Test
    fun aFailedIdTokenIsShownAndTheOverlayHidden() {
        server.addMember("+12025550105")
        val pin = logIn("2025550105").codeBoxes()
        // The ID token request fails after the code is right. The error goes to a toast, and the
        // progress overlay must be hidden again.
        FirebaseUser.failNextIdTokenForTest(FirebaseException("A network error has occurred."))
        pin.value = PhoneAuthProvider.lastCodeSentTo("+12025550105")
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() == "A network error has occurred." }
        assertEquals(View.GONE, pin.rootView.findViewById<View>(R.id.progress).visibility)
    }
}
