/*
 * Checks PeekActivity as seen by a member signed in with status "peek" at stage "empty": a list of
 * members matching choices kept in Prefs, with taps steered toward sign-up. The first test stores
 * the choices before launch, waits for two bound rows, then follows a tap and the sign-up button
 * into QuestionnaireActivity. The second stops the server before launch and expects the load error
 * with the spinner hidden.
 */
package com.cyrodex.peek

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.PeekActivity
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.and.R
import com.cyrodex.utilities.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PeekTest : AppTest() {

    @Test
    fun theKeptChoicesShowMatchingMembersAndATapLeadsToSignUp() {
        signIn("+12025550180", status = "peek", stage = "empty")
        // The choices are written before launch so the first search reads them; every value goes
        // in as a string.
        mapOf("option_looking_for" to "female", "age_min" to "18", "age_max" to "70", "region" to "1")
            .forEach { (k, v) -> Prefs.putString(k, v) }
        val a = launch(PeekActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recyclerView_search)
        waitUntil("the matches") { list.findViewHolderForAdapterPosition(1) != null }
        // Both rows are read by adapter position, so the expected names are also checked for
        // order.
        val names = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.profile_fname).text.toString() }
        assertEquals(listOf("Selam", "Meron"), names)
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue("2 matches" in texts(a))
        waitUntil("the sign-up prompt") { texts(a).any { it.endsWith("Complete your profile to see who matches you and start talking.") } }

        // Tapping a match shows the incomplete-profile view, not the complete one, for a member
        // who has not finished sign-up.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(a.findViewById<View>(R.id.incomplete_profile).isShown)
        assertFalse(a.findViewById<View>(R.id.complete_profile).isShown)
        // Sign-up must open the questionnaire at the "empty" stage and finish this screen.
        a.findViewById<View>(R.id.btn_start_signup).performClick()
        val next = nextStarted()
        assertEquals(QuestionnaireActivity::class.java.name, next.component!!.className)
        assertEquals("empty", next.getStringExtra("signup_stage"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun withoutANetworkBothLoadsFailWithAMessage() {
        signIn("+12025550181", status = "peek", stage = "empty")
        server.stop()
        val a = launch(PeekActivity::class.java)
        waitUntil("the error") { texts(a).any { "Failed to connect" in it } }
        assertFalse(a.shown(R.id.progress))
    }
}
