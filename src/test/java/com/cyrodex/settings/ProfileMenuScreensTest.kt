/*
 * Opens CommonActivity with mode extras 7, 12 and 15, which these tests pair with notification
 * settings, support with FAQs, and invite codes. Each screen is checked against the test server's
 * state. Server state is set and read inside server.read blocks. The UI is polled with waitUntil
 * because loads finish asynchronously. Each mode also has an offline twin that stops the server
 * before launch.
 */
package com.cyrodex.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.models.GetFAQs
import com.cyrodex.server.Invite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ProfileMenuScreensTest : AppTest() {

    /**
     * Only the mode extra picks which screen CommonActivity shows.
     */
    private fun open(mode: Int) = launch(CommonActivity::class.java, Intent().putExtra("mode", mode))

    /** The screen opened with the network down: its load's error is shown and the progress hidden. */
    private fun offline(mode: Int) {
        signIn()
        // Stopping the server before launch makes the screen's first load fail.
        server.stop()
        val screen = open(mode)
        // Both conditions matter, because the error text alone could appear while the progress
        // view is still shown.
        waitUntil("the error") { texts(screen).any { it.startsWith("Failed to connect") } && !screen.shown(R.id.progress) }
    }

    @Test
    fun notificationSettingsShowTheServersSwitchesAndSaveAChange() {
        val me = signIn()
        // Likes is seeded off so the first click turns it on. Messages and matches keep the
        // server's values, and both are expected to start on.
        server.read { me.notifyLikes = false }
        val screen = open(7)
        val likes = screen.findViewById<Switch>(R.id.switch_like)
        val matches = screen.findViewById<Switch>(R.id.switch_match)
        // The messages switch turns on only once the load has landed. That guards the reads of the
        // other switches below.
        waitUntil("the current settings") { screen.findViewById<Switch>(R.id.switch_message).isChecked }
        assertTrue(!likes.isChecked && matches.isChecked)
        likes.performClick()
        matches.performClick()
        screen.findViewById<View>(R.id.btn_save).performClick()
        waitUntil("the screen to close") { screen.isFinishing }
        // Order is likes, messages, matches: likes flipped on, messages untouched, matches flipped
        // off.
        assertEquals(listOf(true, true, false), server.read { listOf(me.notifyLikes, me.notifyMessages, me.notifyMatches) })
    }

    @Test
    fun inviteCodesAreListedAndShared() {
        val me = signIn()
        // The third Invite argument is what the screen shows as invites left: 0 appears as Claimed
        // and 1 as Available.
        server.read { inviteCodes["KUSED"] = Invite("KUSED", me.id, 0); inviteCodes["KFREE"] = Invite("KFREE", me.id, 1) }
        val screen = open(15)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView_codes)
        waitUntil("the codes") { list.adapter!!.itemCount == 2 }
        assertTrue(texts(screen).containsAll(listOf("KFREE", "1 invite left", "Available", "KUSED", "0 invites left", "Claimed",
            "Share a code with a friend you would like to see here. Each code lets one friend join.")))
        // The test expects adapter position 0 to hold KFREE, as the share assertion below shows.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_share).performClick()
        val share = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser carries the send intent under EXTRA_INTENT, and that intent's text is the
        // bare code.
        assertEquals("KFREE", (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun supportShowsContactDetailsAndFaqSectionsThatExpand() {
        signIn()
        val screen = open(12)
        waitUntil("the FAQ sections") { texts(screen).containsAll(listOf("Getting started", "Membership")) }
        assertTrue(texts(screen).containsAll(listOf("+251 11 000 0000", "support@example.com",
            "Write to us any time. We answer every message within a day.")))
        // Questions stay hidden until their section is tapped.
        assertFalse(texts(screen).contains("How do I sign up?"))
        val sections = screen.findViewById<RecyclerView>(R.id.recyclerView)
        sections.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Runs the main looper tasks scheduled within the next second, so the expansion completes
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(texts(screen).containsAll(listOf("How do I sign up?", "Why do I need a photo?")))
        assertTrue(texts(screen).any { it.startsWith("Tap Start, tell us who you are looking for") })
    }

    @Test
    fun notificationSettingsShowTheErrorWhenTheNetworkIsDown() = offline(7)

    @Test
    fun inviteCodesShowTheErrorWhenTheNetworkIsDown() = offline(15)

    @Test
    fun supportShowsTheErrorWhenTheNetworkIsDown() = offline(12)

    @Test
    fun faqSectionsKeepTheirTitlesWhenScrolledAwayAndBack() {
        signIn()
        // Twenty sections with no questions are more than fit on screen, so scrolling forces view
        // holders to be recycled and rebound.
        server.read { seed.faqs = (1..20).map { GetFAQs(listOf(), "Section $it") } }
        val sections = open(12).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the FAQ sections") { texts(sections).contains("Section 1") }
        // Thirty steps of 100 px down and the same back up return the list to its top.
        repeat(30) { sections.scrollBy(0, 100) }
        repeat(30) { sections.scrollBy(0, -100) }
        val titles = texts(sections)
        // The visible titles must read Section 1 to n in order. A holder that kept a stale title
        // would break the sequence.
        assertEquals((1..titles.size).map { "Section $it" }, titles)
    }
}
