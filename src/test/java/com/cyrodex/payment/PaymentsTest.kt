/*
 * Drives the payment pages of CommonActivity under Robolectric against the test server, checking
 * both what each page shows and what the server records. Each test signs in and opens a page by
 * its "mode" extra. The assertions on started intents tie 13 to the options, 9 to membership and
 * 14 to gift codes. The test waits for views to appear, clicks, and reads or changes server state
 * inside server.read. Started screens are caught with nextStarted() and, where the flow goes on,
 * launched again from that intent. Config flags and server.stop() are always set before the clicks
 * whose answers they are meant to change.
 */
package com.cyrodex.payment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.server.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaymentsTest : AppTest() {

    /**
     * Every payment page in these tests is the same CommonActivity, told apart only by the integer
     * "mode" extra.
     */
    private fun screen(mode: Int) = launch(CommonActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CommonActivity::class.java).putExtra("mode", mode))

    /**
     * Formats a timestamp as month abbreviation, day and year in the default locale, so the
     * expected paid-through text follows the same locale as the screen instead of a fixed string.
     */
    private fun day(t: Long) = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(Date(t))

    @Test
    fun paymentOptionsShowTheServersPromptAndButtons() {
        signIn()
        val a = screen(13)
        // The options appear asynchronously, so the texts are only collected once the trial button
        // is shown; reading them earlier could miss the server's prompt.
        waitUntil("the options") { a.shown(R.id.btn_free_trial) }
        assertTrue(texts(a).containsAll(listOf("Upgrade to message anyone, see who viewed you and search by more details.",
            "Pay with Google Play", "Use a gift code", "Try it free for 7 days")))
        assertFalse(a.shown(R.id.progress))
        // Opening the gift codes and pressing back must return to the options; the wait ends only
        // when btn_claim_code has left the view tree, not merely when it is hidden.
        a.findViewById<View>(R.id.btn_gc).performClick()
        waitUntil("the gift codes") { a.shown(R.id.btn_claim_code) }
        a.onBackPressed()
        waitUntil("the options again") { a.findViewById<View>(R.id.btn_claim_code) == null }
        assertTrue(a.shown(R.id.btn_cc))
    }

    @Test
    fun aFreeTrialStartsOnceAndTheMembershipShowsIt() {
        val m = signIn()
        val a = screen(13)
        waitUntil("the trial button") { a.shown(R.id.btn_free_trial) }
        a.findViewById<View>(R.id.btn_free_trial).performClick()
        // dialog() yields the confirmation prompt, and its exact wording is part of what is
        // checked.
        val prompt = dialog()
        assertEquals("Start your free 7-day trial now? You will not be charged.", prompt.findViewById<TextView>(R.id.message).text.toString())
        prompt.findViewById<View>(R.id.btn_ok).performClick()
        // A single confirmation must both start membership (mode 9) and mark the member on the
        // server as premium with the trial used.
        val next = nextStarted()
        assertEquals(9, next.getIntExtra("mode", 0))
        assertTrue(server.read { m.trialUsed && m.premium })

        val membership = launch(CommonActivity::class.java, next)
        // The earlier prompt is handed to dialog(), and the message checked is the trial notice
        // shown by membership, not the start prompt.
        assertTrue(dialog(prompt).findViewById<TextView>(R.id.message).text.startsWith("Your free trial is on until"))
        waitUntil("the paid-through date") { membership.shown(R.id.layout_paid_through) }
        assertEquals(day(server.read { m.paidThru }), membership.findViewById<TextView>(R.id.textView_paid_through).text.toString())

        // A fresh options page must drop the trial button once trialUsed is set, while the card
        // button stays.
        val again = screen(13)
        waitUntil("the options") { again.shown(R.id.btn_cc) }
        assertFalse(again.shown(R.id.btn_free_trial))
    }

    @Test
    fun aSecondTrialIsRefusedByTheServer() {
        val m = signIn()
        val a = screen(13)
        waitUntil("the trial button") { a.shown(R.id.btn_free_trial) }
        // The flag is set only after the button is already shown, so the client still offers the
        // trial and only the server's answer can refuse it; premium must stay false.
        server.read { m.trialUsed = true }
        a.findViewById<View>(R.id.btn_free_trial).performClick()
        dialog().findViewById<View>(R.id.btn_ok).performClick()
        waitUntil("the error") { "You have already used your free trial." in texts(a) }
        assertFalse(server.read { m.premium })
    }

    @Test
    fun aSubscriptionIsRefusedUnpaidAndVerifiedWhenPaid() {
        val m = signIn()
        val a = screen(13)
        waitUntil("the card button") { a.shown(R.id.btn_cc) }
        a.findViewById<View>(R.id.btn_cc).performClick()
        // plans is assigned inside the wait, which returns false while the list is not yet
        // inflated; the wait also needs row 1 bound, because select(1) later dereferences its view
        // holder with !!.
        lateinit var plans: RecyclerView
        waitUntil("the plans") {
            plans = a.findViewById(R.id.recyclerView_plans) ?: return@waitUntil false
            plans.adapter!!.itemCount == 3 && plans.findViewHolderForAdapterPosition(1) != null
        }
        assertTrue(texts(a).containsAll(listOf("1 month", "3 months", "$24.99", "$29.97")))
        fun select(i: Int) = plans.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.btn_select_plan).performClick()

        // With no purchase primed, the first selection ends in the billing error text and the
        // server stores no purchase and grants no premium.
        select(0)
        waitUntil("the unpaid answer") { "Error: User Cancelled." in texts(a) }
        assertTrue(server.read { purchases.isEmpty() && !m.premium })

        // setNextPurchaseForTest primes the next billing flow with "sub_3m"; after row 1 is
        // selected, the server must hold exactly one purchase with that sku and type "sub".
        BillingClient.setNextPurchaseForTest("sub_3m")
        select(1)
        val done = dialog()
        // single() fails unless exactly one purchase was stored, so a duplicate verification would
        // also be caught.
        val bought = server.read { purchases.single() }
        assertEquals("sub_3m" to "sub", bought.sku to bought.type)
        assertTrue(server.read { m.premium })
        assertFalse(a.shown(R.id.progress))
        // OK on the success dialog starts membership and must close the options page.
        done.findViewById<View>(R.id.btn_okay).performClick()
        assertEquals(9, nextStarted().getIntExtra("mode", 0))
        assertTrue(a.isFinishing)
    }

    @Test
    fun withTheNetworkDownTheGiftPlansShowTheError() {
        signIn()
        // The flag is turned off before the page opens; the wait after the click then expects the
        // plans list itself rather than a prompt.
        server.config.buyGiftPrompt = false
        val a = screen(14)
        waitUntil("the gift codes") { a.shown(R.id.btn_buy_code) && !a.shown(R.id.progress) }
        // The server stops only after the gift codes have finished loading, so only the plans
        // request meets the dead server.
        server.stop()
        a.findViewById<View>(R.id.btn_buy_code).performClick()
        // All three must hold at once: the list exists, the spinner is hidden and a "Failed to
        // connect" text is shown.
        waitUntil("the plans' error") {
            a.findViewById<View>(R.id.recyclerView_plans) != null && !a.shown(R.id.progress) && texts(a).any { it.startsWith("Failed to connect") }
        }
    }

    @Test
    fun membershipShowsStatusRefreshesAndOpensTheStore() {
        val m = signIn()
        server.read {
            // The L suffix keeps the arithmetic in Long: 10 days is 864,000,000 ms, and the 30
            // days added later are 2,592,000,000 ms, which would overflow Int's 2,147,483,647.
            m.paidThru = now() + 10L * 24 * 3600 * 1000; m.credit = 3
            purchases.add(Purchase(m.id, "t", "sub_1m", "sub", now()))
        }
        val a = screen(9)
        waitUntil("the membership") { a.shown(R.id.layout_paid_through) }
        assertEquals(day(server.read { m.paidThru }), a.findViewById<TextView>(R.id.textView_paid_through).text.toString())
        assertTrue(a.shown(R.id.layout_magage) && a.shown(R.id.textView_refresh) && a.shown(R.id.layoutBalance))
        assertFalse(a.shown(R.id.layout_premium_prompt))
        // The stored credit of 3 must show as the balance text "3".
        assertEquals("3", a.findViewById<TextView>(R.id.textBalance).text.toString())

        // Moving paidThru on the server and tapping refresh must change the shown date and log a
        // refresh_iap GET, so the page truly refetched.
        server.read { m.paidThru += 30L * 24 * 3600 * 1000 }
        a.findViewById<View>(R.id.textView_refresh).performClick()
        waitUntil("the refreshed date") { a.findViewById<TextView>(R.id.textView_paid_through).text.toString() == day(server.read { m.paidThru }) }
        assertTrue(server.read { "GET ops/api/refresh_iap/" in requests })

        // The manage row must start an ACTION_VIEW intent to the Play Store subscriptions page.
        a.findViewById<View>(R.id.layout_magage).performClick()
        val store = nextStarted()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.startsWith("https://play.google.com/store/account/subscriptions"))
    }

    @Test
    fun withoutRefreshOrGiftCodesAFreeMemberGetsNeither() {
        signIn()
        // Both flags are switched off before either page opens; membership then shows only the
        // upsell with layout_membership GONE, and the options omit the gift-code button.
        server.config.canRefresh = false
        server.config.giftShow = false
        val a = screen(9)
        waitUntil("the upsell") { a.shown(R.id.layout_premium_prompt) }
        assertEquals(View.GONE, a.findViewById<View>(R.id.layout_membership).visibility)
        val b = screen(13)
        waitUntil("the options") { b.shown(R.id.btn_free_trial) }
        assertFalse(b.shown(R.id.btn_gc))
    }

    @Test
    fun aFreeMemberIsOfferedTheUpgrade() {
        signIn()
        val a = screen(9)
        waitUntil("the upsell") { a.shown(R.id.layout_premium_prompt) }
        assertTrue("Upgrade to message anyone, see who viewed you and search by more details." in texts(a))
        // A member without a paidThru sees neither the paid-through nor the manage row, and
        // upgrade starts mode 13.
        assertFalse(a.shown(R.id.layout_paid_through) || a.shown(R.id.layout_magage))
        a.findViewById<View>(R.id.btn_upgrade).performClick()
        assertEquals(13, nextStarted().getIntExtra("mode", 0))
    }
}
