/*
 * Tests MainActivity's five-page ViewPager and its bottom tabs, the count badges, the announcement
 * banners and the prompt cards. Pages are found by the tag FragmentPagerAdapter gives them,
 * "android:switcher:<pager id>:<position>". Most tests pass their own prompt and announcement
 * lists as launch extras, so the card contents are fixed, and then tap cards or close buttons and
 * wait for the adapter count to settle.
 */
package com.cyrodex.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.SplashActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.inbox.InboxFragment
import com.cyrodex.fragments.matches.main.MatchesMainFragment
import com.cyrodex.fragments.feed.main.FeedMainFragment
import com.cyrodex.fragments.profile.main.ProfileFragment
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.models.PromptItem
import com.cyrodex.search.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    private fun page(main: MainActivity, i: Int) =
        main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$i")

    /**
     * A hidden badge reads as an empty string, so a missing count can't pass as a match.
     */
    private fun badge(main: MainActivity, id: Int) =
        main.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    @Test
    fun theTabsOpenTheirScreensTheCountsLoadAndTheSignInCardsShow() {
        val me = signIn()
        // Mutual likes make one match, the message makes one inbox count, and the feed count comes
        // from the server's 12 items.
        server.like(me.id, 106); server.like(106, me.id)
        server.sendMessage(106, me.id, "Hello")
        val main = openMain()
        assertEquals(MainActivity.MATCHES_PAGE, main.getViewPager().currentItem)
        val shown = texts(main)
        assertTrue(shown.containsAll(listOf("Welcome! Complete your profile to get more matches.",
            "Never send money to someone you have not met.", "Upgrade to see who viewed you and message anyone.")))
        waitUntil("the counts") {
            badge(main, R.id.navMatchesCount) == "1" && badge(main, R.id.navInboxCount) == "1" && badge(main, R.id.navFeedCount) == "12"
        }
        val tabs = listOf(R.id.navProfile to ProfileFragment::class.java, R.id.navSearch to SearchFragment::class.java,
            R.id.navMatches to MatchesMainFragment::class.java, R.id.navInbox to InboxFragment::class.java,
            R.id.navFeed to FeedMainFragment::class.java)
        // Only the direct children of the content root are searched, so a page's own view with the
        // progress id can't be picked up as the loader.
        val root = main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val loader = (0 until root.childCount).map { root.getChildAt(it) }.first { it.id == R.id.progress }
        for ((i, tab) in tabs.withIndex()) {
            main.findViewById<View>(tab.first).performClick()
            assertEquals(i, main.getViewPager().currentItem)
            // Only the first two tabs, profile and search, are expected to show the loader while
            // their page opens.
            if (i < 2) assertEquals(View.VISIBLE, loader.visibility)
            waitUntil("page $i") { tab.second.isInstance(page(main, i)) && page(main, i)!!.isResumed && loader.visibility == View.GONE }
        }
        waitUntil("the feed items") { "Music night" in texts(main) }
    }

    @Test
    fun aNonPinnedAnnouncementIsDismissedAndTheLastOneGoneCollapsesTheList() {
        signIn()
        val main = openMain()
        val banners = main.findViewById<RecyclerView>(R.id.recyclerView_banner)
        val pinned = banners.findViewHolderForAdapterPosition(0)!!.itemView
        // The pinned banner's close button is INVISIBLE, and clicking it removes nothing. Closing
        // the other banner leaves one of the two.
        assertEquals(View.INVISIBLE, pinned.findViewById<View>(R.id.banner_close).visibility)
        pinned.findViewById<View>(R.id.banner_close).performClick()
        banners.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.banner_close).performClick()
        waitUntil("one dismissed") { banners.adapter!!.itemCount == 1 && "Never send money to someone you have not met." !in texts(main) }
        assertTrue("Welcome! Complete your profile to get more matches." in texts(main))

        // A second activity with a single non-pinned banner checks that closing the last banner
        // hides the whole list.
        val other = launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("prompts", ArrayList<PromptItem>())
            .putExtra("announcements", arrayListOf(AnnouncementItem(false, "info", 3, "Only this one", "One"))))
        val list = other.findViewById<RecyclerView>(R.id.recyclerView_banner)
        waitUntil("laid out") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.banner_close).performClick()
        waitUntil("collapsed") { list.visibility == View.GONE }
    }

    @Test
    fun eachPromptCardOpensWhatItNamesAndIsRemoved() {
        signIn()
        // Index 14 is a link with a URL, and index 15 is a link without one, whose button reads
        // "OK". Two extra cards make 18 in total. The unknown kind ends up first after the loop,
        // and the final wait shows that tapping it leaves no cards at all, including "Card last".
        val kinds = listOf("profile", "search", "match", "inbox", "viewed_me", "gallery", "avatar", "bio", "support",
            "notification", "membership", "gift", "promogift", "review", "link", "link")
        val cards = ArrayList(kinds.mapIndexed { i, k -> PromptItem(k, "Card $i", if (i == 14) "https://example.com/news" else "") })
        cards.add(PromptItem("something_new", "Card new", ""))
        cards.add(PromptItem("bio", "Card last", ""))
        val main = launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("prompts", cards).putExtra("announcements", ArrayList<AnnouncementItem>()))
        val prompts = main.findViewById<RecyclerView>(R.id.recyclerView_prompt)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        fun tapFirst(): String {
            waitUntil("the cards laid out") { prompts.findViewHolderForAdapterPosition(0) != null }
            val button = prompts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.prompt_navigate)
            val label = button.text.toString()
            button.performClick()
            return label
        }
        val pages = mapOf("profile" to 0, "search" to 1, "match" to 2, "inbox" to 3, "viewed_me" to 2)
        val modes = mapOf("gallery" to 2, "avatar" to 2, "bio" to 3, "support" to 12, "notification" to 7,
            "membership" to 9, "gift" to 14, "promogift" to 14)
        for ((i, kind) in kinds.withIndex()) {
            // Moves the pager two places away from the target page first, so the later assert
            // proves the card itself moved it; profile (0) starts from page 2, and inbox (3)
            // starts from page 0.
            if (kind in pages) main.getViewPager().currentItem = (pages[kind]!! + 2) % 5
            assertEquals(kind, if (kind == "link" && i == 15) "OK" else "Go", tapFirst())
            val opened = app.nextStartedActivity
            if (kind in pages) assertEquals(kind, pages[kind], main.getViewPager().currentItem)
            when {
                kind == "viewed_me" -> waitUntil("the viewed me tab") {
                    page(main, 2)!!.childFragmentManager.findFragmentByTag("ViewedMeFragment") != null
                }
                // Compares the class name and mode joined into one string; for example, "bio" must
                // give CommonActivity's name followed by "3".
                kind in modes -> assertEquals(kind, CommonActivity::class.java.name + modes[kind], opened.component!!.className + opened.getIntExtra("mode", 0))
                kind == "review" -> assertTrue(opened.dataString!!.startsWith("market://details?id=com.cyrodex.and"))
                i == 14 -> assertEquals("https://example.com/news", opened.dataString)
            }
            // Page cards and the link without a URL must start no activity.
            if (kind !in modes && kind != "review" && i != 14) assertEquals(kind, null, opened)
            // Each tap removes exactly the tapped card: after i = 0, 18 - 0 - 1 = 17 cards remain.
            waitUntil("card $i removed") { prompts.adapter!!.itemCount == cards.size - i - 1 }
        }
        assertEquals("OK", tapFirst())
        waitUntil("all cleared") { prompts.adapter!!.itemCount == 0 && prompts.visibility == View.GONE }
        assertFalse("Card last" in texts(main))
    }

    @Test
    fun aDismissedAnnouncementGoesOnceAndRowsThatShiftKeepTheirCloseButton() {
        signIn()
        val main = launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("prompts", ArrayList<PromptItem>())
            .putExtra("announcements", arrayListOf(AnnouncementItem(false, "info", 1, "First", "A"),
                AnnouncementItem(true, "info", 2, "Pinned", "B"), AnnouncementItem(false, "info", 3, "Third", "C"),
                AnnouncementItem(false, "info", 4, "Fourth", "D"), AnnouncementItem(false, "info", 5, "Last", "E"))))
        val list = main.findViewById<RecyclerView>(R.id.recyclerView_banner)
        fun close(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.banner_close)
        // Settled means the count matches, the last row is bound and no animation is running, so
        // positions read afterwards are current.
        fun settled(n: Int) = list.adapter!!.itemCount == n && list.findViewHolderForAdapterPosition(n - 1) != null && !list.isAnimating
        waitUntil("laid out") { settled(5) }
        close(4).let { it.performClick(); it.performClick() }
        close(0).performClick()
        waitUntil("three left") { settled(3) }
        close(1).performClick()
        waitUntil("two left") { settled(2) }
        assertEquals(listOf("Pinned", "Fourth"), texts(list))
        assertEquals(View.VISIBLE, close(1).visibility)
    }
}
