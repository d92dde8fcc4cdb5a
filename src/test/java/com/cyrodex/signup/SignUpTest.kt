/*
 * Walks StartActivity's sign-up flow from the option spinners through phone entry to
 * AuthActivity's code screen, checking Prefs and the test server along the way. start() waits for
 * the options, and choose() sets four spinners and presses Next. enterPhone() waits for the phone
 * field, which appears only after the choices pass. Two code paths are covered: a six-digit
 * Firebase code, and, after useServerPin(), a four-digit server pin gated by an invite code. The
 * error tests cover empty or inverted choices, a refused verification and a stopped server.
 */
package com.cyrodex.signup

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.AuthActivity
import com.cyrodex.activities.PeekActivity
import com.cyrodex.activities.StartActivity
import com.cyrodex.and.R
import com.cyrodex.utilities.Prefs
import com.goodiebag.pinview.Pinview
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SignUpTest : AppTest() {

    private fun start(): StartActivity {
        val a = launch(StartActivity::class.java)
        // Requires more than one region entry before the options count as loaded.
        waitUntil("the sign-up options") { a.findViewById<Spinner>(R.id.spinner_living_in).count > 1 }
        return a
    }

    private fun StartActivity.choose(profileFor: Int, ageFrom: Int, ageTo: Int, region: Int) {
        findViewById<Spinner>(R.id.spinner_profile_for).setSelection(profileFor)
        // Age spinner positions start at 18, so age 25 is position 7 and 35 is position 17.
        findViewById<Spinner>(R.id.spinner_age_from).setSelection(ageFrom - 18)
        findViewById<Spinner>(R.id.spinner_age_to).setSelection(ageTo - 18)
        findViewById<Spinner>(R.id.spinner_living_in).setSelection(region)
        findViewById<View>(R.id.btn_next).performClick()
    }

    private fun StartActivity.enterPhone(digits: String) {
        waitUntil("the phone screen") { findViewById<EditText>(R.id.edittext_phone) != null }
        findViewById<EditText>(R.id.edittext_phone).setText(digits)
    }

    @Test
    fun theChoicesAreKeptAndTheTextedCodeSignsTheNewMemberIn() {
        val a = start()
        // Profile-for position 2 is stored as son and sets looking-for to Woman, stored as female.
        // Ages and region are stored as their numbers.
        a.choose(profileFor = 2, ageFrom = 25, ageTo = 35, region = 1)
        assertEquals("Woman", a.findViewById<Spinner>(R.id.spinner_looking_for).selectedItem)
        assertEquals(listOf("son", "female", "25", "35", "1"),
            listOf("profile_for", "option_looking_for", "age_min", "age_max", "region").map { Prefs.getString(it, "") })
        a.enterPhone("2025550160")
        a.findViewById<View>(R.id.btn_next).performClick()
        val otp = nextStarted()
        assertEquals(AuthActivity::class.java.name, otp.component!!.className)
        assertTrue(otp.getBooleanExtra("is_signup", false) && otp.getBooleanExtra("enable_fire_base_otp", false))
        // The ten typed digits reach the server with a +1 prefix.
        assertTrue(server.read { "+12025550160" in pendingSignups })
        val auth = launch(AuthActivity::class.java, otp)
        val pin = auth.findViewById<Pinview>(R.id.otp_view)
        assertEquals(6, pin.pinLength)
        // Entering the code recorded for this number completes the pin, which signs the member in
        // and starts PeekActivity.
        pin.value = PhoneAuthProvider.lastCodeSentTo("+12025550160")
        assertEquals(PeekActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("peek", server.member("+12025550160")!!.status)
    }

    @Test
    fun withTheFlagOffTheServersPinAndTheClaimedInviteCodeSignUp() {
        useServerPin()
        // Level 2 makes the server refuse sign-up without an invite code, as the refusal below
        // shows.
        server.config.invitationLevel = 2
        val a = start()
        a.choose(profileFor = 3, ageFrom = 20, ageTo = 30, region = 1)
        a.enterPhone("2025550161")
        a.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("the server's refusal") { "You need a valid invite code to sign up." in texts(a) }
        // Stores WELCOME under this key, and pressing Next again retries the sign-up. The server
        // then accepts it and records it as the signup code.
        Prefs.putString("calimed_code", "WELCOME")
        a.findViewById<View>(R.id.btn_next).performClick()
        val otp = nextStarted()
        assertFalse(otp.getBooleanExtra("enable_fire_base_otp", true))
        val pin = launch(AuthActivity::class.java, otp).findViewById<Pinview>(R.id.otp_view)
        // Four digits here, against six on the Firebase path.
        assertEquals(4, pin.pinLength)
        pin.value = server.lastPinFor("+12025550161")
        assertEquals(PeekActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("WELCOME", server.member("+12025550161")!!.signupCode)
        assertEquals(99, server.read { inviteCodes.getValue("WELCOME").usesLeft })
    }

    @Test
    fun missingChoicesAndAnAgeRangeTheWrongWayRoundAreRefused() {
        val a = start()
        // Next with no choices made hits the fill-all-fields check.
        a.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("the missing-info alert") { "Please fill in all the fields." in texts(a) }
        a.findViewById<Spinner>(R.id.spinner_looking_for).setSelection(1)
        // An age range of 50 to 30 passes the field check but fails the order check.
        a.choose(profileFor = 1, ageFrom = 50, ageTo = 30, region = 3)
        waitUntil("the age alert") { "The minimum age cannot be above the maximum age." in texts(a) }
        // No phone field and no stored age_min show the refused choices were neither advanced nor
        // saved.
        assertNull(a.findViewById<EditText>(R.id.edittext_phone))
        assertEquals("", Prefs.getString("age_min", ""))
    }

    @Test
    fun theCountryPickerSetsTheCodeAndTheInfoSheetExplainsTheNumber() {
        val a = start()
        a.choose(profileFor = 3, ageFrom = 20, ageTo = 30, region = 1)
        a.enterPhone("2025550170")
        a.findViewById<View>(R.id.codePicker).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val list = picker.findViewById<RecyclerView>(R.id.recycler_countryDialog)
        // The dialog's list binds asynchronously, so the test waits for its first holder.
        waitUntil("the countries") { list.findViewHolderForAdapterPosition(0) != null }
        val ethiopia = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ethiopia (ET)", ethiopia.findViewById<TextView>(R.id.textView_countryName).text.toString())
        ethiopia.performClick()
        assertFalse(picker.isShowing)
        assertEquals("+251", a.findViewById<TextView>(R.id.textView_selectedCountry).text.toString())
        // Picking a country clears the digits already typed.
        assertEquals("", a.findViewById<EditText>(R.id.edittext_phone).text.toString())
        a.enterPhone("911000070")
        a.findViewById<View>(R.id.btn_next).performClick()
        // The server receives the picked country code joined to the newly typed digits.
        waitUntil("the number at the server") { server.read { "+251911000070" in pendingSignups } }

        a.findViewById<View>(R.id.phone_info).performClick()
        val info = ShadowDialog.getLatestDialog()
        assertEquals("Your phone number is used only to sign you in with a one-time code. It is never shown to other members.",
            info.findViewById<TextView>(R.id.info_text).text.toString())
        info.findViewById<View>(R.id.btn_okay).performClick()
        assertFalse(info.isShowing)
    }

    @Test
    fun aRefusedVerificationIsShown() {
        val a = start()
        a.choose(profileFor = 3, ageFrom = 20, ageTo = 30, region = 1)
        a.enterPhone("2025550162")
        // Queued before Next so the next verification attempt fails with this exception, whose
        // message must reach the screen.
        PhoneAuthProvider.failNextVerificationForTest(FirebaseTooManyRequestsException("Too many codes were sent. Try again later."))
        a.findViewById<View>(R.id.btn_next).performClick()
        waitUntil("the refusal") { "Too many codes were sent. Try again later." in texts(a) }
    }

    @Test
    fun withoutANetworkTheOptionsFailWithAMessage() {
        // Stopped before launch, so the options load fails.
        server.stop()
        val a = launch(StartActivity::class.java)
        waitUntil("the error") { texts(a).any { "Failed to connect" in it } }
        assertFalse(a.shown(R.id.progress))
    }
}
