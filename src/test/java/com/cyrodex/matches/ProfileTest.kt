/*
 * Checks ProfileActivity against the test server: what a loaded profile shows and that the visit
 * is recorded, liking and unliking, where the message button leads, the action menu's hide, report
 * and block, recreation, and behaviour once the server is stopped. profile launches the activity
 * with the member id as a string extra and waits for the region row, which marks the data as
 * loaded. Server state is seeded or read inside server.read, and labels, banners and started
 * intents are asserted after waiting.
 */
package com.cyrodex.matches

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cyrodex.AppTest
import com.cyrodex.activities.ChatActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.and.R
import com.cyrodex.fragments.matches.profile.ViewProfileFragment
import com.cyrodex.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h891dp")
class ProfileTest : AppTest() {

    private fun profile(id: Int): ProfileActivity {
        val p = launch(ProfileActivity::class.java, Intent().putExtra("id", id.toString()))
        // The region row turning VISIBLE is taken as the sign that the profile data has arrived
        // and been bound.
        waitUntil("the profile") { p.findViewById<View>(R.id.profile_layout_region).visibility == View.VISIBLE }
        return p
    }

    private fun ProfileActivity.likeLabel() = findViewById<TextView>(R.id.profile_like).text.toString()

    @Test
    fun aProfileShowsWhatTheServerSaysAndRecordsTheView() {
        val me = signIn()
        server.like(102, me.id)
        val p = profile(102)
        assertShows(texts(p), "Hana", "G.", "160 cm", "Adama", "2 photos", "Hana likes you", "Oromia",
            "Teacher by day, cook by night. Looking for someone kind and patient.", "Afaan Oromo, Amharic",
            "Send Hana a gift", "Upgrade to message Hana before you match.")
        // Opening the profile records a visit from me to 102 on the server.
        assertTrue(server.read { views.any { it.viewer == me.id && it.viewed == 102 } })

        // A day of premium hides the upsell on 101's profile, and 103 blocking me makes 103's
        // profile refuse to load.
        server.read { me.paidThru = now() + 86_400_000L; blocks.add(103 to me.id) }
        assertEquals(View.GONE, profile(101).findViewById<View>(R.id.profile_layout_premium_prompt).visibility)
        val refused = launch(ProfileActivity::class.java, Intent().putExtra("id", "103"))
        waitUntil("the error") { texts(refused).contains("This profile is not available.") }
    }

    @Test
    fun aLikeBothWaysMakesAMatchAndUnlikeTakesItBack() {
        val me = signIn()
        server.like(102, me.id)
        val p = profile(102)
        assertEquals("Like", p.likeLabel())
        p.findViewById<View>(R.id.btn_like).performClick()
        // Liking back a member who already liked me makes the match; waiting for the button to be
        // enabled again ensures the request is done before the label is read.
        waitUntil("the match") { server.matched(me.id, 102) && p.findViewById<View>(R.id.btn_like).isEnabled }
        assertEquals("Liked", p.likeLabel())
        p.findViewById<View>(R.id.btn_like).performClick()
        waitUntil("the unlike") { server.read { likes.none { it.from == me.id && it.to == 102 } } && p.findViewById<View>(R.id.btn_like).isEnabled }
        assertEquals("Like", p.likeLabel())
    }

    @Test
    fun messagingOpensTheChatOrTheServersReasonWithAnUpsell() {
        val me = signIn()
        server.like(101, me.id); server.like(me.id, 101)
        profile(101).findViewById<View>(R.id.btn_message).performClick()
        val chat = nextStarted()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat opens on the thread the server holds between me and 101, with 101 as recipient.
        assertEquals(server.threadBetween(me.id, 101)!!.id.toString(), chat.getStringExtra("thread_id"))
        assertEquals(101, chat.getIntExtra("recipient_id", 0))

        // Without a match with 103 the chat opens with an empty thread id, the upsell flag and the
        // server's reason, and no thread is created.
        profile(103).findViewById<View>(R.id.btn_message).performClick()
        val upsell = nextStarted()
        assertEquals(ChatActivity::class.java.name, upsell.component!!.className)
        assertEquals("", upsell.getStringExtra("thread_id"))
        assertTrue(upsell.getBooleanExtra("upsell", false))
        assertEquals("Match with Meron or upgrade to send a message.", upsell.getStringExtra("error_detail"))
        assertEquals(null, server.threadBetween(me.id, 103))
    }

    @Test
    fun hideReportAndBlockFromTheMenuAndTheSearchTabReloadsWithoutThem() {
        val me = signIn()
        val main = openMain()
        main.findViewById<View>(R.id.navSearch).performClick()
        val search = main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().first().list()
        // The search starts with five members and must reload to four once 101 is hidden.
        waitUntil("the search") { search.adapter!!.itemCount == 5 }

        val p = profile(101)
        p.findViewById<View>(R.id.profile_action_menu).performClick()
        // Menu positions 0, 1 and 2 are hide, report and block; each is checked by its banner and
        // by the pair of me and 101 in the matching server set.
        pickMenuItem(0)
        waitUntil("hidden") { texts(p).contains("You have hidden Selam.") }
        assertTrue(server.read { (me.id to 101) in hides })
        waitUntil("the search without her") { search.adapter!!.itemCount == 4 }

        p.findViewById<View>(R.id.profile_action_menu).performClick()
        pickMenuItem(1)
        waitUntil("reported") { texts(p).contains("You have reported Selam.") }
        assertTrue(server.read { (me.id to 101) in reports })

        p.findViewById<View>(R.id.profile_action_menu).performClick()
        pickMenuItem(2)
        waitUntil("blocked") { texts(p).contains("You have blocked Selam.") }
        assertTrue(server.read { (me.id to 101) in blocks })
    }

    @Test
    fun aRecreatedProfileHasOneProfileScreen() {
        signIn()
        // Recreating the activity right after setup must leave exactly one ViewProfileFragment,
        // not a restored one plus a new one.
        val p = Robolectric.buildActivity(ProfileActivity::class.java, Intent().putExtra("id", "101")).setup().recreate().get()
        assertEquals(1, p.supportFragmentManager.fragments.count { it is ViewProfileFragment })
    }

    @Test
    fun withTheServerDownTheProfileSaysSoAndItsButtonsComeBack() {
        signIn()
        val p = profile(102)
        server.stop()
        p.findViewById<View>(R.id.btn_like).performClick()
        // With the server stopped a like fails: the button comes back enabled, the label returns
        // to Like and the failure banner shows.
        waitUntil("the like back") { p.findViewById<View>(R.id.btn_like).isEnabled && p.likeLabel() == "Like" && saysServerDown(p) }
        p.findViewById<View>(R.id.btn_message).performClick()
        // A failed message request must still hide the progress view.
        waitUntil("the message failed") { !p.shown(R.id.progress) }
        val again = launch(ProfileActivity::class.java, Intent().putExtra("id", "102"))
        waitUntil("the load failed") { saysServerDown(again) && !again.shown(R.id.progress) }
    }
}
