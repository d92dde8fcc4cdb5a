/*
 * Exercises sending a present from a profile through the presents screen. presentsFor opens the
 * profile, taps its gift button, launches the recorded intent as a CommonActivity and waits for
 * the add-credits button. The tests tap present rows and answer the confirm and result dialogs,
 * then check the member's credit and the presents recorded on the server. They also cover the
 * add-credits route the server config picks and the failure banner once the server is stopped.
 */
package com.cyrodex.matches

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.and.R
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment
import com.cyrodex.server.Member
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PresentsTest : AppTest() {

    /** The presents screen as the profile's gift button opens it. */
    private fun presentsFor(id: Int): CommonActivity {
        val p = launch(ProfileActivity::class.java, Intent().putExtra("id", id.toString()))
        waitUntil("the profile") { p.findViewById<View>(R.id.btn_send_gift).visibility == View.VISIBLE }
        p.findViewById<View>(R.id.btn_send_gift).performClick()
        val next = nextStarted()
        // The started intent must carry mode 20; it is then launched here by hand, because under
        // Robolectric a started activity is only recorded, not run.
        assertEquals(20, next.getIntExtra("mode", 0))
        val c = launch(CommonActivity::class.java, next)
        waitUntil("the presents") { c.findViewById<View>(R.id.btnAddCredits).visibility == View.VISIBLE }
        return c
    }

    private fun Dialog.message() = findViewById<TextView>(R.id.message).text.toString()

    @Test
    fun aPresentIsConfirmedSentAndPaidWithCreditsAndTooFewCreditsAreRefused() {
        val me: Member = signIn()
        // Ten credits pay for the Rose at 5 and leave 5, less than the Chocolate's 10, so the
        // second tap is refused.
        server.read { me.credit = 10 }
        val c = presentsFor(101)
        assertTrue(texts(c).containsAll(listOf("Send Selam a gift", "Selam", "10 credits")))
        tapRow(c.findViewById(R.id.select_gifts_view), 1)
        val confirm = dialog(null)
        assertEquals("Send Selam a Rose for 5 credits?", confirm.message())
        confirm.findViewById<View>(R.id.btn_delete_yes).performClick()
        val done = dialog(confirm)
        assertEquals("Selam will find your Rose in your chat.", done.message())
        assertEquals(5, server.read { me.credit })
        assertTrue(server.read { presentsSent.any { it.from == me.id && it.to == 101 && it.present.name == "Rose" } })
        // Confirming the result dialog opens the recipient's profile, with the id passed as the
        // string "101".
        done.findViewById<View>(R.id.btn_delete_yes).performClick()
        val profile = nextStarted()
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("101", profile.getStringExtra("id"))
        assertFalse(c.shown(R.id.progress))

        tapRow(c.findViewById(R.id.select_gifts_view), 2)
        waitUntil("the refusal") { texts(c).contains("You need 10 credits to send a Chocolate, and you have 5. Add credits first.") }
        // The refusal left the server's present list at one entry, the Rose.
        assertEquals(1, server.read { presentsSent.size })
    }

    @Test
    fun addCreditsClaimsAGiftCodeOrOpensPaymentAsTheServerSays() {
        val me = signIn()
        var c = presentsFor(101)
        c.findViewById<View>(R.id.btnAddCredits).performClick()
        // By default add credits shows the gift code screen, where claiming GIFT30 raises the
        // credit to 30.
        waitUntil("the gift code screen") { c.findViewById<View>(R.id.btn_claim_code)?.visibility == View.VISIBLE }
        c.findViewById<View>(R.id.btn_claim_code).performClick()
        val claim = dialog(null)
        claim.findViewById<EditText>(R.id.editText_code).setText("GIFT30")
        claim.findViewById<View>(R.id.btn_claim_code).performClick()
        waitUntil("the credits") { server.read { me.credit } == 30 }

        // With addCreditsGo set to "cc" the same button opens the payment gift fragment instead; a
        // fresh presents screen is opened so the new setting is read.
        server.config.addCreditsGo = "cc"
        c = presentsFor(101)
        c.findViewById<View>(R.id.btnAddCredits).performClick()
        waitUntil("the payment screen") { c.supportFragmentManager.findFragmentById(R.id.frameContainer) is PaymentGiftFragment }
    }

    @Test
    fun withTheServerDownAPresentTapSaysSo() {
        signIn()
        val c = presentsFor(101)
        server.stop()
        tapRow(c.findViewById(R.id.select_gifts_view), 1)
        // Also waits for the progress view to be hidden, so a failed send does not leave the
        // spinner up.
        waitUntil("the failure") { saysServerDown(c) && !c.shown(R.id.progress) }
    }
}
