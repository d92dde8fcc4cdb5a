/*
 * Robolectric tests of the inbox page inside MainActivity, with conversations seeded through the
 * fake server before the page opens. View lookups are scoped to InboxFragment's own view, because
 * other pages reuse some ids. The tests cover paging 12 conversations, opening a chat or the
 * upgrade screen, refreshes from a pull and from a timer run by advancing the paused main looper,
 * a pull racing a scroll, a failed network, and polling across pause and resume.
 */
package com.cyrodex.inbox

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.ChatActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.server.Member
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A tall phone screen: the main screen's cards leave the inbox page no room on the default one. */
@Config(qualifiers = "w411dp-h891dp")
class InboxTest : AppTest() {

    /**
     * Launches and switches to the inbox tab but does not wait; every caller waits for content
     * itself.
     */
    private fun inbox(): MainActivity = launch(MainActivity::class.java).also {
        it.findViewById<View>(R.id.navInbox).performClick()
    }

    /** The inbox page's own view (other pages use some of the same ids). */
    private fun page(main: MainActivity) = main.supportFragmentManager.fragments.first { it is InboxFragment }.requireView()
    private fun rows(main: MainActivity) = page(main).findViewById<RecyclerView>(R.id.recyclerView_inbox)

    /** Twelve conversations, two pages; "note 12" is the newest. */
    private fun twelve(me: Member) {
        for (i in 1..12) {
            // The %04d pads i, so each member gets a distinct number, and member 12's number is
            // the one looked up later to find the newest conversation.
            val o = server.addMember("+25192200%04d".format(i), firstName = "Member$i", gender = "female")
            server.sendMessage(o.id, me.id, "note $i")
            // Spaces the sends apart in time, so "note 12" is strictly the newest and sorts to row
            // 0.
            Thread.sleep(2)
        }
    }

    @Test
    fun theInboxListsConversationsPageByPageAndOpensOne() {
        val me = signIn()
        twelve(me)
        val main = inbox()
        waitUntil("the first page") { texts(main).contains("note 12") }
        assertTrue(texts(main).containsAll(listOf("Member12", "note 12", "1", "Upgrade to message members before you match.")))
        rows(main).scrollToPosition(9)
        waitUntil("the second page") { rows(main).adapter!!.itemCount == 12 }
        rows(main).scrollToPosition(0)
        waitUntil("the top row") { rows(main).findViewHolderForAdapterPosition(0) != null }
        touchRow(rows(main), 0)
        val chat = nextStarted()
        val newest = server.member("+251922000012")!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(newest.id, chat.getIntExtra("recipient_id", 0))
        assertEquals(server.threadBetween(me.id, newest.id)!!.id.toString(), chat.getStringExtra("thread_id"))
        assertEquals("Member12 Bekele", chat.getStringExtra("name"))
        page(main).findViewById<View>(R.id.btn_upgrade).performClick()
        val upgrade = nextStarted()
        assertEquals(CommonActivity::class.java.name, upgrade.component!!.className)
        assertEquals(13, upgrade.getIntExtra("mode", 0))
    }

    @Test
    fun theInboxRefreshesOnAPullAndWhileShown() {
        val me = signIn()
        // A paid-through time 86,400,000 ms (one day) ahead makes the member paid, so the premium
        // prompt must be hidden.
        server.read { me.paidThru = System.currentTimeMillis() + 86_400_000L }
        val main = inbox()
        waitUntil("the empty inbox") { page(main).findViewById<View>(R.id.noDataLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, page(main).findViewById<View>(R.id.layout_premium_prompt).visibility)

        server.sendMessage(101, me.id, "hello")
        pullToRefresh(page(main).findViewById(R.id.swipRefresher))
        waitUntil("the pulled conversation") { texts(main).contains("hello") }
        assertEquals(1, rows(main).adapter!!.itemCount)

        server.sendMessage(102, me.id, "good morning")
        // The main looper is paused under Robolectric, so only advancing it by 31 seconds fires
        // the timed refresh that picks up the second message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        waitUntil("the refreshed inbox") { texts(main).contains("good morning") }
        assertEquals(2, rows(main).adapter!!.itemCount)
    }

    @Test
    fun aPullThenAScrollBeforeTheReplyShowsTheFirstPageAgain() {
        twelve(signIn())
        val main = inbox()
        waitUntil("the first page") { texts(main).contains("note 12") }
        pullToRefresh(page(main).findViewById(R.id.swipRefresher))
        rows(main).scrollBy(0, 2000)
        waitUntil("the first page again") { texts(rows(main).findViewHolderForAdapterPosition(0)?.itemView).contains("note 12") }
    }

    @Test
    fun aPullWithTheNetworkDownShowsTheError() {
        val me = signIn()
        server.sendMessage(101, me.id, "hello")
        val main = inbox()
        waitUntil("the inbox") { texts(main).contains("hello") }
        server.stop()
        pullToRefresh(page(main).findViewById(R.id.swipRefresher))
        waitUntil("the error") { texts(main).any { it.startsWith("Failed to connect") } }
    }

    @Test
    fun pollingStopsWhilePausedAndRunsOnceAfterRepeatedResumes() {
        val me = signIn()
        server.sendMessage(101, me.id, "hello")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen.get().findViewById<View>(R.id.navInbox).performClick()
        waitUntil("the inbox") { texts(screen.get()).contains("hello") }
        // Exact match, so requests with any suffix, such as later pages, are not counted.
        fun loads() = server.read { requests.count { it == "GET account/api/inbox/" } }
        val looper = shadowOf(Looper.getMainLooper())
        screen.pause()
        val paused = loads()
        looper.idleFor(Duration.ofSeconds(60))
        Thread.sleep(500)
        assertEquals(paused, loads())
        screen.resume().pause().resume()
        waitUntil("page 1 on each resume") { loads() == paused + 2 }
        looper.idleFor(Duration.ofSeconds(31))
        waitUntil("the first poll") { loads() == paused + 3 }
        looper.idleFor(Duration.ofSeconds(15))
        waitUntil("the second poll") { loads() == paused + 4 }
        Thread.sleep(500)
        assertEquals(paused + 4, loads())
    }
}
