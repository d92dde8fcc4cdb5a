/*
 * Exercises WaitListActivity's join form against the test server. It waits for the age options and
 * fills phone and gender through send(). It then checks the alert, the server's confirmation
 * dialog or refusal text, and the stored wait-list entry. A stopped server must fail both the join
 * and the options load of a fresh launch.
 */
package com.cyrodex.waitlist

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.cyrodex.AppTest
import com.cyrodex.activities.WaitListActivity
import com.cyrodex.and.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class WaitListTest : AppTest() {

    private fun waitList(): WaitListActivity {
        val a = launch(WaitListActivity::class.java)
        // Any age option at all means the options load has finished.
        waitUntil("the wait-list options") { a.findViewById<Spinner>(R.id.spinner_age).count > 0 }
        return a
    }

    private fun WaitListActivity.send(phone: String, genderPosition: Int) {
        findViewById<EditText>(R.id.edittext_phone).setText(phone)
        findViewById<Spinner>(R.id.spinner_gender).setSelection(genderPosition)
        findViewById<View>(R.id.btn_send_me_invite).performClick()
    }

    @Test
    fun joiningNeedsEveryAnswerAndShowsTheServersConfirmation() {
        val a = waitList()
        assertEquals("We let members in a few at a time. Leave your number and we will text you an invite.",
            a.findViewById<TextView>(R.id.text_wishlist_message).text.toString())
        // 25 is preselected, and it is the age the entry stores.
        assertEquals("25", a.findViewById<Spinner>(R.id.spinner_age).selectedItem)
        // Gender position 0 counts as unanswered, which triggers the missing-info alert.
        a.send("2025550140", 0)
        waitUntil("the missing-info alert") { "Please fill in all the fields." in texts(a) }
        // Gender position 2 is stored as female.
        a.send("2025550140", 2)
        waitUntil("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Thank you! You are number 1 on the wait list. We will text +12025550140 when your invite is ready.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())
        val entry = server.read { waitList.single() }
        assertEquals(listOf("+12025550140", "female", "25"), listOf(entry.phone, entry.gender, entry.age))
    }

    @Test
    fun aMembersNumberIsRefusedWithTheServersMessage() {
        server.addMember("+12025550141")
        val a = waitList()
        a.send("2025550141", 1)
        waitUntil("the server's refusal") { "+12025550141 already has an account. Log in instead." in texts(a) }
        // The refused number adds no entry to the wait list.
        assertEquals(0, server.read { waitList.size })
    }

    @Test
    fun withoutANetworkTheJoinAndTheOptionsFailWithAMessage() {
        val a = waitList()
        // Stopped after the options have loaded, so on this screen only the join fails. The second
        // launch then fails its own options load.
        server.stop()
        a.send("2025550142", 1)
        waitUntil("the join's error") { texts(a).any { "Failed to connect" in it } }
        assertFalse(a.shown(R.id.progress))
        val b = launch(WaitListActivity::class.java)
        waitUntil("the options' error") { texts(b).any { "Failed to connect" in it } }
    }
}
