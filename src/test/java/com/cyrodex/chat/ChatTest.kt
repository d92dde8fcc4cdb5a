/*
 * Tests the conversation between a signed-in member and the server's member 101, Selam. The tests
 * cover paging, polling for new messages, sending, locked input when sending isn't allowed,
 * deleting by long press, opening the profile, recreation, and pause/resume with and without a
 * network. conversation builds the ChatActivity intent from the thread the server holds between
 * the two members. shown reads the displayed messages straight from the ChatAdapter. Tests that
 * need to pause, resume or recreate the activity use control instead of launch. Timed behaviour is
 * driven by advancing the main looper's clock with idleFor, with short real sleeps so background
 * requests can land.
 */
package com.cyrodex.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.ChatActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.adapters.ChatAdapter
import com.cyrodex.and.R
import com.cyrodex.server.Member
import com.cyrodex.utilities.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ChatTest : AppTest() {

    /** Signed in, the profile's id stored as sign-in stores it, and matched with Selam (101). */
    private fun matched(): Member = signIn().also {
        PrefsHelper.put("id", it.id)
        // Likes in both directions make the two members a match.
        server.like(it.id, 101); server.like(101, it.id)
    }

    /** The conversation with Selam (101), opened as the inbox opens it. */
    private fun open(me: Member): ChatActivity = launch(ChatActivity::class.java, conversation(me))

    private fun conversation(me: Member): Intent {
        // The !! fails the test if no thread exists yet; every caller here has a message sent
        // first, which gives the thread.
        val t = server.threadBetween(me.id, 101)!!
        return Intent().putExtra("recipient_id", 101).putExtra("thread_id", t.id.toString())
            .putExtra("name", "Selam Tesfaye").putExtra("avatar", server.baseUrl + "media/color/e57373.png")
    }

    /** The same, with its lifecycle in the test's hands. */
    private fun control(me: Member) = Robolectric.buildActivity(ChatActivity::class.java, conversation(me)).setup().visible()

    private fun list(chat: ChatActivity) = chat.findViewById<RecyclerView>(R.id.recyclerView_chat)
    /**
     * Lists message contents in adapter order, which the assertions show is newest first.
     */
    private fun shown(chat: ChatActivity) = (list(chat).adapter as ChatAdapter).mMessages.map { it.content }

    @Test
    fun aConversationOpensOnItsNewestPageAndLoadsOlderOnes() {
        val me = matched()
        for (i in 1..25) server.sendMessage(101, me.id, "hello $i")
        val chat = open(me)
        // Twenty-five messages span more than one page. The wait covers the older pages too, and
        // the order runs from "hello 25" down to "hello 1".
        waitUntil("all pages") { shown(chat).size == 25 }
        assertEquals((25 downTo 1).map { "hello $it" }, shown(chat))
        assertTrue(texts(chat).containsAll(listOf("Selam Tesfaye", "Last seen online now", "hello 25")))
        // Opening the conversation marks every message in the thread read on the server.
        assertTrue(server.read { threadBetween(me.id, 101)!!.messages.all { it.read } })
    }

    @Test
    fun newMessagesArriveWhileTheConversationIsOpen() {
        val me = matched()
        server.sendMessage(101, me.id, "hi")
        val chat = open(me)
        waitUntil("the first page") { shown(chat) == listOf("hi") }
        server.sendMessage(101, me.id, "are you there?")
        // Six seconds of looper time lets a poll run and fetch the new message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitUntil("the new message") { shown(chat) == listOf("are you there?", "hi") }
        assertTrue(server.read { threadBetween(me.id, 101)!!.messages.last().read })
    }

    @Test
    fun sendingAMessage() {
        val me = matched()
        server.sendMessage(101, me.id, "hi")
        val chat = open(me)
        waitUntil("the first page") { shown(chat).size == 1 }
        val input = chat.findViewById<EditText>(R.id.input_edit_text)
        // A click with empty input sends nothing; the final list holds only one message from the
        // member.
        chat.findViewById<View>(R.id.sendButton).performClick()
        input.setText("Hello Selam")
        chat.findViewById<View>(R.id.sendButton).performClick()
        waitUntil("the sent message") { shown(chat).first() == "Hello Selam" }
        // After a send the input is cleared and the button is clickable again.
        assertEquals("", input.text.toString())
        assertTrue(chat.findViewById<View>(R.id.sendButton).isClickable)
        // Removing Selam's likes ends the match, so the next send is refused with the server's
        // text and nothing is stored.
        server.read { likes.removeAll { it.from == 101 } }
        input.setText("Still there?")
        chat.findViewById<View>(R.id.sendButton).performClick()
        waitUntil("the refusal") { texts(chat).contains("You can message Selam once you match.") }
        val sent = server.read { threadBetween(me.id, 101)!!.messages.map { it.sender to it.content } }
        assertEquals(listOf(101 to "hi", me.id to "Hello Selam"), sent)
    }

    @Test
    fun theInputIsLockedWithTheServersReasonWhenTheMemberMayNotSend() {
        val me = signIn()
        val profile = launch(ProfileActivity::class.java, Intent().putExtra("id", "101"))
        waitUntil("the profile") { texts(profile).any { it.startsWith("Selam") } }
        profile.findViewById<View>(R.id.btn_message).performClick()
        var chat = launch(ChatActivity::class.java, nextStarted())
        val input = chat.findViewById<EditText>(R.id.input_edit_text)
        // Reached from an unmatched profile, the chat opens with the input disabled and the
        // server's reason shown.
        assertFalse(input.isEnabled)
        assertTrue(texts(chat).contains("Match with Selam or upgrade to send a message."))
        chat.findViewById<View>(R.id.btn_upgrade).performClick()
        val upgrade = nextStarted()
        assertEquals(CommonActivity::class.java.name, upgrade.component!!.className)
        // The upgrade button opens CommonActivity in mode 13, which lists payment options.
        assertEquals(13, upgrade.getIntExtra("mode", 0))
        val options = launch(CommonActivity::class.java, upgrade)
        waitUntil("the payment options") { texts(options).contains("Pay with Google Play") }

        server.sendMessage(101, me.id, "hi")
        chat = open(me)
        waitUntil("the first page") { shown(chat).size == 1 }
        // Once Selam has written, the unmatched member's input is still locked, now with the
        // read-receipt upgrade text.
        assertFalse(chat.findViewById<EditText>(R.id.input_edit_text).isEnabled)
        assertTrue(texts(chat).contains("Upgrade to see when Selam reads your messages."))
        assertTrue(chat.findViewById<View>(R.id.btn_upgrade).visibility == View.VISIBLE)
    }

    @Test
    fun deletingOneOfYourOwnMessages() {
        val me = matched()
        server.sendMessage(101, me.id, "hi")
        server.sendMessage(me.id, 101, "oops")
        val chat = open(me)
        waitUntil("the first page") { shown(chat) == listOf("oops", "hi") }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Row 1 is Selam's "hi"; holding it shows no popup, while holding the member's own row 0
        // does.
        touchRow(list(chat), 1, hold = true)
        assertNull(app.latestPopupWindow)
        touchRow(list(chat), 0, hold = true)
        waitUntil("the message menu") { app.latestPopupWindow?.isShowing == true }
        // Searches the popup's views depth first for the first ListView.
        fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        // Picks the menu's first item, then confirms in the dialog that opens.
        listIn(app.latestPopupWindow.contentView)!!.performItemClick(null, 0, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete_confirm).performClick()
        // Waits until only "hi" remains on the server, then checks that the adapter dropped the
        // row too.
        waitUntil("the deletion") { server.read { threadBetween(me.id, 101)!!.messages.size == 1 } }
        assertEquals(listOf("hi"), shown(chat))
    }

    @Test
    fun theCorrespondentsProfileOpensFromTheConversation() {
        val me = matched()
        server.sendMessage(101, me.id, "hi")
        val chat = open(me)
        waitUntil("the first page") { shown(chat).size == 1 }
        chat.findViewById<View>(R.id.recipient_avatar).performClick()
        val profile = nextStarted()
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("101", profile.getStringExtra("id"))
        launch(ProfileActivity::class.java, profile)
        // Opening the profile records a view of 101 by the member on the server.
        waitUntil("the profile") { server.read { views.any { it.viewer == me.id && it.viewed == 101 } } }
    }

    @Test
    fun aRecreatedConversationHasOneChatScreen() {
        val me = matched()
        server.sendMessage(101, me.id, "hi")
        // recreate destroys and rebuilds the activity; a count of one shows the chat fragment was
        // not added a second time.
        val chat = control(me).recreate().get()
        assertEquals(1, chat.supportFragmentManager.fragments.count { it is ChatFragment })
    }

    @Test
    fun resumingTheConversationReloadsItAndScrollsSafely() {
        val me = matched()
        for (i in 1..25) server.sendMessage(101, me.id, "hello $i")
        val screen = control(me)
        val chat = screen.get()
        waitUntil("all pages") { shown(chat).size == 25 }
        // Pause and resume reload the conversation. Scrolling up 2000 px during the reload must
        // not break it, and the list ends in the same order.
        screen.pause().resume()
        list(chat).scrollBy(0, -2000)
        waitUntil("all pages again") { shown(chat) == (25 downTo 1).map { "hello $it" } }
    }

    @Test
    fun withTheNetworkDownTheReloadShowsTheErrorAndTheSendButtonComesBack() {
        val me = matched()
        server.sendMessage(101, me.id, "hi")
        val screen = control(me)
        val chat = screen.get()
        waitUntil("the first page") { shown(chat).size == 1 }
        server.stop()
        // With the server stopped, the reload after resume fails; the error shows and the progress
        // view is hidden.
        screen.pause().resume()
        waitUntil("the error") { texts(chat).any { it.startsWith("Failed to connect") } && !chat.shown(R.id.progress) }
        chat.findViewById<EditText>(R.id.input_edit_text).setText("Hello Selam")
        val send = chat.findViewById<View>(R.id.sendButton)
        send.performClick()
        // The send button is disabled while the send is in flight and comes back after the send
        // fails.
        assertFalse(send.isClickable)
        waitUntil("the send button back") { send.isClickable }
    }

    @Test
    fun pollingStopsWhilePausedAndRunsOnceAfterRepeatedResumes() {
        val me = matched()
        server.sendMessage(101, me.id, "hi")
        val screen = control(me)
        waitUntil("the first page") { shown(screen.get()).size == 1 }
        fun polls() = server.read { requests.count { it.startsWith("GET account/api/messages_since/") } }
        val looper = shadowOf(Looper.getMainLooper())
        screen.pause()
        // Thirty seconds of looper time while paused produce no polls; the real sleep gives any
        // stray request time to reach the server.
        looper.idleFor(Duration.ofSeconds(30))
        Thread.sleep(500)
        assertEquals(0, polls())
        fun firstPages() = server.read { requests.count { it.startsWith("GET account/api/messages/") } }
        // Three resumes load page 1 three times, yet only one polling loop may be left running.
        screen.resume().pause().resume()
        waitUntil("page 1 of the last resume") { firstPages() == 3 && shown(screen.get()).size == 1 }
        // The first poll comes within six seconds of looper time and a second within ten more. The
        // final sleep and exact count show there is no extra polling loop.
        looper.idleFor(Duration.ofSeconds(6))
        waitUntil("the first poll") { polls() == 1 }
        looper.idleFor(Duration.ofSeconds(10))
        waitUntil("the second poll") { polls() == 2 }
        Thread.sleep(500)
        assertEquals(2, polls())
    }
}
