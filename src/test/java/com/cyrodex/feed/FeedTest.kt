/*
 * Drives the feed screen end to end under Robolectric against AppTest's fake server. Each test
 * signs in, opens the main screen and taps the feed tab, then waits until a tagged child fragment
 * of FeedMainFragment has hidden its spinner. The helpers read list rows by adapter position, read
 * the server's per-member record for each item, and count logged GET requests to check paging.
 * Tests tap row buttons, answer the confirm dialog where one appears, and wait until the server
 * state and the row label agree. openFeed, or the opening steps of the load-failure test, must run
 * first, because the helpers read me and main.
 */
package com.cyrodex.feed

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.fragments.feed.main.FeedMainFragment
import com.cyrodex.models.FeedActivity
import com.cyrodex.server.Member
import com.tapadoo.alerter.Alerter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FeedTest : AppTest() {
    /**
     * Both are lateinit and are set only by openFeed or at the start of the load-failure test, so
     * calling a helper before either of those throws.
     */
    private lateinit var me: Member
    private lateinit var main: MainActivity

    /**
     * Returns the news child fragment only after its spinner is gone, so callers can read rows
     * right away.
     */
    private fun openFeed(): Fragment {
        me = signIn()
        main = openMain()
        main.findViewById<View>(R.id.navFeed).performClick()
        return shown("NewsFragment")
    }

    /**
     * Polls until FeedMainFragment's child manager holds a fragment with this tag and that
     * fragment's progress view is GONE. The fragment is captured inside the loop, so the instance
     * that met the condition is the one returned.
     */
    private fun shown(tag: String): Fragment {
        var f: Fragment? = null
        waitUntil(tag) {
            f = main.supportFragmentManager.fragments.filterIsInstance<FeedMainFragment>().firstOrNull()
                ?.childFragmentManager?.findFragmentByTag(tag)
            f?.view?.findViewById<View>(R.id.progress)?.visibility == View.GONE
        }
        return f!!
    }

    private fun list(f: Fragment) = f.requireView().findViewById<RecyclerView>(R.id.recyclerView_search)
    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound, so this only
     * works for rows the RecyclerView has laid out.
     */
    private fun row(f: Fragment, i: Int) = list(f).findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(f: Fragment, i: Int, id: Int) = row(f, i).findViewById<TextView>(id).text.toString()
    /**
     * Reads every position up to itemCount, so each of those rows must be bound or row() throws.
     */
    private fun titles(f: Fragment) = (0 until list(f).adapter!!.itemCount).map { text(f, it, R.id.title) }
    /**
     * Copies the server's record for (member, item) inside server.read, so the test keeps a
     * snapshot rather than the live object; the result is null when the member has no record for
     * that item.
     */
    private fun state(item: Int) = server.read { feedActivity[me.id to item]?.copy() }
    /**
     * Matches by prefix, so any page or query suffix counts too. The default counts news-list
     * loads; "favorite_feed_list" counts saved-tab loads.
     */
    private fun feedRequests(list: String = "feed_list") = server.read { requests.count { it.startsWith("GET ops/api/$list") } }
    /**
     * Checks the latest dialog's message, then taps its yes button; action one and cancelling a
     * reminder both go through this sheet.
     */
    private fun confirm(message: String) {
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(message, sheet.findViewById<TextView>(R.id.message).text.toString())
        sheet.findViewById<View>(R.id.btn_delete_yes).performClick()
    }

    /**
     * Null-safe at every step, so it can be polled before any dialog exists.
     */
    private fun sheetText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text?.toString()

    private fun pull(f: Fragment) = pullToRefresh(f.requireView().findViewById(R.id.swipRefresher))

    @Test
    fun theNewsFeedPagesAsItScrollsAndRefreshesOnPull() {
        val news = openFeed()
        assertEquals(10, titles(news).size)
        assertEquals("Music night", titles(news)[0])
        val scroll = news.requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView)
        scroll.scrollTo(0, 400)
        waitUntil("page 2") { list(news).adapter!!.itemCount == 12 }
        assertEquals("Coffee ceremony meetup", titles(news)[11])
        scroll.scrollTo(0, 800)
        // Changes item 12's state on the server behind the app's back; only the refresh can bring
        // "Going" into row 0, which holds item 12.
        server.read { feedActivity[me.id to 12] = FeedActivity(false, true, false) }
        scroll.scrollTo(0, 0)
        pull(news)
        waitUntil("the refresh") { list(news).adapter!!.itemCount > 0 }
        assertEquals(10, titles(news).size)
        assertEquals("Going", text(news, 0, R.id.rsvp))
        assertEquals(3, feedRequests())
    }

    @Test
    fun anItemSavedFromTheNewsShowsInSavedAndIsUnsavedThere() {
        val news = openFeed()
        row(news, 3).findViewById<View>(R.id.favoriteImage).performClick()
        waitUntil("saved on the server") { state(9)?.favorite == true }
        main.findViewById<View>(R.id.tabSaved).performClick()
        val saved = shown("SavedFragment")
        assertEquals(listOf("Book club"), titles(saved))
        // The shadow's createdFromResId tells which drawable resource the background was inflated
        // from, so the active and inactive icons can be told apart.
        assertEquals(R.drawable.favourite_active, shadowOf(row(saved, 0).findViewById<View>(R.id.favoriteImage).background).createdFromResId)
        row(saved, 0).findViewById<View>(R.id.favoriteImage).performClick()
        waitUntil("unsaved on the server") { state(9)?.favorite == false }
        assertEquals(0, list(saved).adapter!!.itemCount)
        main.findViewById<View>(R.id.tabNews).performClick()
        val again = shown("NewsFragment")
        assertEquals(R.drawable.favourite, shadowOf(row(again, 3).findViewById<View>(R.id.favoriteImage).background).createdFromResId)
    }

    @Test
    fun actionOneIsDoneAndUndoneThroughItsConfirmSheet() {
        val news = openFeed()
        val button = row(news, 0).findViewById<TextView>(R.id.rsvp)
        assertEquals("I'll come", button.text.toString())
        button.performClick()
        confirm("Tell the hosts you will come?")
        // Waits on both the server and the label, so the row must update after the reply and not
        // only the server record.
        waitUntil("action one done") { state(12)?.action_one_done == true && text(news, 0, R.id.rsvp) == "Going" }
        waitUntil("the prompt") { sheetText() == "See you there! We will send the details to your inbox." }
        row(news, 0).findViewById<View>(R.id.rsvp).performClick()
        confirm("Tell the hosts you can't come after all?")
        waitUntil("action one undone") { state(12)?.action_one_done == false && text(news, 0, R.id.rsvp) == "I'll come" }
    }

    @Test
    fun actionTwoIsDoneAtOnceAndUndoneOnlyWhereAllowed() {
        val news = openFeed()
        row(news, 0).findViewById<View>(R.id.share).performClick()
        waitUntil("action two done") { state(12)?.action_two_done == true && text(news, 0, R.id.share) == "Reminder set" }
        waitUntil("the prompt") { sheetText() == "We will remind you the day before." }
        row(news, 0).findViewById<View>(R.id.share).performClick()
        row(news, 3).findViewById<View>(R.id.share).performClick()
        waitUntil("item 9 done") { state(9)?.action_two_done == true && text(news, 3, R.id.share) == "Reminder set" }
        row(news, 3).findViewById<View>(R.id.share).performClick()
        confirm("Cancel the reminder?")
        waitUntil("item 9 undone") { state(9)?.action_two_done == false && text(news, 3, R.id.share) == "Remind me" }
        assertEquals(true, state(12)?.action_two_done)
        // The logged request count proves the second tap at row 0 never reached the server, not
        // just that the server ignored it.
        assertEquals(0, server.read { requests.count { it.startsWith("POST ops/api/feed_action_two_undo/12") } })
    }

    @Test
    fun theSavedTabDoesAndUndoesBothActions() {
        openFeed()
        server.read { feedActivity[me.id to 9] = FeedActivity(true, false, false) }
        main.findViewById<View>(R.id.tabSaved).performClick()
        val saved = shown("SavedFragment")
        row(saved, 0).findViewById<View>(R.id.rsvp).performClick()
        confirm("Tell the hosts you will come?")
        waitUntil("one done") { state(9)?.action_one_done == true && text(saved, 0, R.id.rsvp) == "Going" }
        row(saved, 0).findViewById<View>(R.id.rsvp).performClick()
        confirm("Tell the hosts you can't come after all?")
        waitUntil("one undone") { state(9)?.action_one_done == false && text(saved, 0, R.id.rsvp) == "I'll come" }
        row(saved, 0).findViewById<View>(R.id.share).performClick()
        waitUntil("two done") { state(9)?.action_two_done == true && text(saved, 0, R.id.share) == "Reminder set" }
        row(saved, 0).findViewById<View>(R.id.share).performClick()
        confirm("Cancel the reminder?")
        waitUntil("two undone") { state(9)?.action_two_done == false && text(saved, 0, R.id.share) == "Remind me" }
    }

    @Test
    fun aRefusedActionShowsTheReasonAndLeavesTheButton() {
        val news = openFeed()
        server.read { feedActivity[me.id to 12] = FeedActivity(false, true, true) }
        row(news, 0).findViewById<View>(R.id.share).performClick()
        waitUntil("the reason") { "You have already done this." in texts(main) }
        // Clearing the first banner makes the later wait prove that a new banner appeared for the
        // second refusal.
        Alerter.clearCurrent(main)
        waitUntil("the banner gone") { "You have already done this." !in texts(main) }
        row(news, 0).findViewById<View>(R.id.rsvp).performClick()
        confirm("Tell the hosts you will come?")
        waitUntil("the reason again") { "You have already done this." in texts(main) }
        assertEquals("Remind me", text(news, 0, R.id.share))
        assertEquals("I'll come", text(news, 0, R.id.rsvp))
    }

    @Test
    fun anItemExpandsItsDetailOpensItsLinkAndShowsItsCoverOrVideo() {
        val news = openFeed()
        val item = row(news, 0)
        item.findViewById<View>(R.id.moreLayout).performClick()
        assertEquals("Less", item.findViewById<TextView>(R.id.more).text.toString())
        val detail = item.findViewById<TextView>(R.id.moreInfoTextView)
        assertEquals(View.VISIBLE, detail.visibility)
        assertTrue(detail.text.toString().startsWith("Music night. Live music, Friday at eight."))
        item.findViewById<View>(R.id.moreLayout).performClick()
        assertEquals("More", item.findViewById<TextView>(R.id.more).text.toString())
        assertEquals(View.GONE, detail.visibility)
        val link = item.findViewById<TextView>(R.id.linkName)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java)[0].onClick(link)
        val open = nextStarted()
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/feed/12", open.dataString)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.youTubeThumbnail).visibility)
        // The image loads asynchronously, so the test polls until the thumbnail holds a bitmap
        // whose pixel matches the expected colour.
        waitUntil("the cover") {
            (item.findViewById<ImageView>(R.id.youTubeThumbnail).drawable as? BitmapDrawable)?.bitmap?.getPixel(1, 1) == 0xff7e57c2.toInt()
        }
        assertEquals(View.VISIBLE, row(news, 1).findViewById<View>(R.id.youTubePlayerView).visibility)
        assertEquals(View.GONE, row(news, 1).findViewById<View>(R.id.youTubeThumbnail).visibility)
    }

    @Test
    fun aRefusedFeedLoadHidesTheSpinnerAndOnlyOtherCodesShowTheReason() {
        me = signIn()
        main = openMain()
        server.read { me.status = "suspended" }
        main.findViewById<View>(R.id.navFeed).performClick()
        val news = shown("NewsFragment")
        assertEquals(0, list(news).adapter!!.itemCount)
        assertFalse("Finish setting up your profile first." in texts(main))
        server.read { me.status = "active"; tokens.clear() }
        pull(news)
        waitUntil("the reason") { "Your session has ended. Please log in again." in texts(main) }
    }

    @Test
    fun aScrollBeforeTheRefreshReplyAsksForNoOldNextPage() {
        val news = openFeed()
        pull(news)
        news.requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView).scrollTo(0, 400)
        waitUntil("the news refresh") { list(news).adapter!!.itemCount > 0 }
        assertEquals(10, titles(news).size)
        assertEquals(2, feedRequests())
        server.read { (1..12).forEach { feedActivity[me.id to it] = FeedActivity(true, false, false) } }
        main.findViewById<View>(R.id.tabSaved).performClick()
        val saved = shown("SavedFragment")
        pull(saved)
        saved.requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView).scrollTo(0, 400)
        waitUntil("the saved refresh") { list(saved).adapter!!.itemCount > 0 }
        assertEquals(10, titles(saved).size)
        assertEquals(2, feedRequests("favorite_feed_list"))
    }

    @Test
    fun feedLoadsWithTheNetworkDownStopTheSpinnerAndSayWhy() {
        val news = openFeed()
        server.stop()
        pull(news)
        waitUntil("the reason") { texts(main).any { it.startsWith("Failed to connect") } }
        main.findViewById<View>(R.id.tabSaved).performClick()
        shown("SavedFragment")
    }
}
