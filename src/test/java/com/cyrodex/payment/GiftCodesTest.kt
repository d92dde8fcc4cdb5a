/*
 * Covers the gift codes screen, CommonActivity in mode 14 with claim_code false. It lists the
 * member's bought codes and gift credit balance, redeems typed codes, claims or shares a bought
 * code and buys a code through the prompt and plans. It also shows the errors once the server is
 * stopped. row scrolls the codes list until a holder exists for a position, and redeem opens the
 * claim dialog, types a code and submits it. loaded waits until the claim button is shown and
 * progress is gone.
 */
package com.cyrodex.payment

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.server.Gift
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class GiftCodesTest : AppTest() {

    private fun giftCodes() = launch(CommonActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CommonActivity::class.java).putExtra("mode", 14).putExtra("claim_code", false))

    private fun CommonActivity.row(i: Int): View {
        lateinit var list: RecyclerView
        waitUntil("row $i") {
            // The list may not be inflated yet, so a null lookup makes this poll try again rather
            // than fail; scrolling first lets the holder at i be bound.
            list = findViewById(R.id.recyclerView_codes) ?: return@waitUntil false
            list.scrollToPosition(i)
            list.findViewHolderForAdapterPosition(i) != null
        }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun CommonActivity.redeem(code: String): Dialog {
        findViewById<View>(R.id.btn_claim_code).performClick()
        val d = dialog()
        d.findViewById<EditText>(R.id.editText_code).setText(code)
        d.findViewById<View>(R.id.btn_claim_code).performClick()
        return d
    }

    private fun CommonActivity.loaded() = waitUntil("the gift codes") { shown(R.id.btn_claim_code) && !shown(R.id.progress) }

    @Test
    fun theMembersBoughtCodesAndBalanceAreListed() {
        val m = signIn()
        val friend = server.addMember("+251911000002", firstName = "Sara", gender = "female")
        server.read {
            m.credit = 2
            // GOLD1 is 1000 ms older and claimed by the friend, GOLD3 newer and unclaimed, so the
            // list puts GOLD3 at row 0 with its claim button and row 1 reads Claimed.
            giftCodes.add(Gift(9001, "GOLD1", m.id, 1, 0, now() - 1000, friend.id))
            giftCodes.add(Gift(9002, "GOLD3", m.id, 3, 0, now()))
        }
        val a = giftCodes()
        a.loaded()
        val newest = a.row(0)
        assertEquals("GOLD3", newest.findViewById<TextView>(R.id.textView_code).text.toString())
        assertEquals("3 month membership", newest.findViewById<TextView>(R.id.textView_code_type).text.toString())
        assertEquals(View.VISIBLE, newest.findViewById<View>(R.id.btn_claim_code).visibility)
        assertEquals("Claimed", a.row(1).findViewById<TextView>(R.id.textView_code_status).text.toString())
        assertTrue(texts(a).containsAll(listOf("Gift codes", "Codes you bought", "Gift credits", "2")))
    }

    @Test
    fun aTypedCodeIsRedeemedOnceAndBadCodesGetTheServersError() {
        val m = signIn()
        val a = giftCodes()
        a.loaded()
        // An empty code leaves the dialog open, so it is dismissed by hand before the next try.
        a.redeem("")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        a.redeem("NOPE")
        waitUntil("the error") { "This gift code is not valid." in texts(a) }

        // The lower-case code is accepted as GIFT30, and the okay button starts mode 9, which once
        // launched shows the new balance of 30.
        dialog(a.redeem("gift30")).findViewById<View>(R.id.btn_okay).performClick()
        val membership = nextStarted()
        assertEquals(9, membership.getIntExtra("mode", 0))
        assertTrue(server.read { giftCodes.single { it.code == "GIFT30" }.claimant == m.id && m.credit == 30 && m.premium })
        val shown = launch(CommonActivity::class.java, membership)
        waitUntil("the new balance") { shown.shown(R.id.layoutBalance) }
        assertEquals("30", shown.findViewById<TextView>(R.id.textBalance).text.toString())
        // Two claim POSTs: NOPE and gift30; the empty code added none.
        assertTrue(server.read { requests.count { it == "POST ops/api/claim_gc/" } == 2 })

        val b = giftCodes()
        b.loaded()
        // Redeeming the same code again, on a fresh screen, gets the already-used error.
        b.redeem("GIFT30")
        waitUntil("the error") { "This gift code has already been used." in texts(b) }
    }

    @Test
    fun withTheNetworkDownRedeemingAndLoadingShowTheError() {
        signIn()
        val a = giftCodes()
        a.loaded()
        // With the server stopped, both a redeem on the open screen and a fresh load must end with
        // progress hidden and the failure text shown.
        server.stop()
        a.redeem("GIFT30")
        waitUntil("the redeem error") { !a.shown(R.id.progress) && texts(a).any { it.startsWith("Failed to connect") } }
        val b = giftCodes()
        waitUntil("the load error") { !b.shown(R.id.progress) && texts(b).any { it.startsWith("Failed to connect") } }
    }

    @Test
    fun aBoughtCodeIsClaimedOrShared() {
        val m = signIn()
        server.read { giftCodes.add(Gift(9003, "GOLD6", m.id, 6, 0, now())) }
        val a = giftCodes()
        a.loaded()
        a.row(0).findViewById<View>(R.id.image_share).performClick()
        val share = nextStarted()
        // The share icon starts a chooser whose wrapped intent carries the code as its text.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("GOLD6", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        a.row(0).findViewById<View>(R.id.btn_claim_code).performClick()
        val confirm = dialog()
        assertEquals("Use gift code GOLD6 on your account?", confirm.findViewById<TextView>(R.id.message).text.toString())
        // Confirming the claim of GOLD6, then waiting for the dialog that follows, leaves the code
        // claimed by me and me premium.
        confirm.findViewById<View>(R.id.btn_delete_yes).performClick()
        dialog(confirm)
        assertTrue(server.read { giftCodes.single { it.code == "GOLD6" }.claimant == m.id && m.premium })
    }

    @Test
    fun withoutThePromptBuyingOpensTheGiftPlansAndBoughtCodesAreOnlyShared() {
        val m = signIn()
        // With both flags off, a bought code reads Available without a claim button, and buying
        // goes straight to the two gift plans with no prompt.
        server.config.buyGiftPrompt = false
        server.config.useGiftButtonShow = false
        server.read { giftCodes.add(Gift(9004, "GOLD2", m.id, 2, 0, now())) }
        val a = giftCodes()
        a.loaded()
        assertEquals("Available", a.row(0).findViewById<TextView>(R.id.textView_code_status).text.toString())
        assertEquals(View.GONE, a.row(0).findViewById<View>(R.id.btn_claim_code).visibility)
        a.findViewById<View>(R.id.btn_buy_code).performClick()
        waitUntil("the gift plans") { a.findViewById<RecyclerView>(R.id.recyclerView_plans)?.adapter?.itemCount == 2 }
        assertFalse(a.shown(R.id.btn_plan_code))
    }

    @Test
    fun aGiftCodeIsBoughtThroughThePromptAndPlans() {
        val m = signIn()
        val a = giftCodes()
        a.loaded()
        a.findViewById<View>(R.id.btn_buy_code).performClick()
        waitUntil("the gift prompt") { a.shown(R.id.btn_plan_code) }
        assertTrue("Give the gift of a membership" in texts(a))
        a.findViewById<View>(R.id.btn_plan_code).performClick()
        lateinit var plans: RecyclerView
        waitUntil("the gift plans") {
            plans = a.findViewById(R.id.recyclerView_plans) ?: return@waitUntil false
            plans.findViewHolderForAdapterPosition(1) != null && !a.shown(R.id.progress)
        }
        assertTrue(texts(a).containsAll(listOf("Choose a gift", "1 month gift", "3 months gift")))
        val select = plans.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_select_plan)

        select.performClick()
        // Without a purchase queued by setNextPurchaseForTest, select gets User Cancelled and the
        // server records neither a purchase nor a code.
        waitUntil("the unpaid answer") { "Error: User Cancelled." in texts(a) }
        assertTrue(server.read { purchases.isEmpty() && giftCodes.none { it.buyer == m.id } })

        // With gift_1m queued the same select completes, and the server holds one code bought by
        // me for one month and not yet claimed.
        BillingClient.setNextPurchaseForTest("gift_1m")
        select.performClick()
        dialog(ShadowDialog.getLatestDialog()).findViewById<View>(R.id.btn_okay).performClick()
        val bought = server.read { giftCodes.single { it.buyer == m.id } }
        assertEquals(1, bought.months)
        assertNull(bought.claimant)
        // Going back returns to the codes list, which now shows the new code at row 0, and the
        // prompt's button is gone.
        a.onBackPressed()
        assertEquals(bought.code, a.row(0).findViewById<TextView>(R.id.textView_code).text.toString())
        assertFalse(a.shown(R.id.btn_plan_code))
    }
}
