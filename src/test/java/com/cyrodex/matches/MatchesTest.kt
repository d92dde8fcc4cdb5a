/*
 * Drives the matches hub, its list tabs and the search tab against the test server under
 * Robolectric, seeding members, likes and profile views first and then reading what the screens
 * render. Most tests sign in, change server state through server.like or inside server.read, open
 * MainActivity and wait for badges, texts or row counts, since every list loads asynchronously.
 * The refresh tests share refreshThenFail. It pulls to refresh, then taps and scrolls before page
 * 1 is back, and counts GETs to the tab's path. Then it stops the server and expects the
 * connection-failure banner from a second pull.
 */
package com.cyrodex.matches

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.AppTest
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.search.SearchFragment
import com.cyrodex.server.ProfileVisit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Pins the device size so each test lays its lists out the same way, and getChildAt(0) and the
 * scroll distance in refreshThenFail are the same on every run.
 */
@Config(qualifiers = "w411dp-h891dp")
class MatchesTest : AppTest() {

    /**
     * Adds n female members whose numbers and first names carry the indices first to first + n -
     * 1; e.g. women(11, 21) adds Woman21 through Woman31, and %02d pads an index such as 1 to two
     * digits.
     */
    private fun women(n: Int, first: Int) = (first until first + n).map {
        server.addMember("+2519110002%02d".format(it), firstName = "Woman$it", gender = "female")
    }

    private fun MainActivity.openTab(tab: Int) {
        findViewById<View>(tab).performClick()
    }

    /**
     * True only for VISIBLE, so a view that is INVISIBLE or GONE counts as not shown.
     */
    private fun MainActivity.shown(id: Int) = hub().view!!.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * A hidden badge reads as an empty string, which is why the tests compare a cleared badge with
     * "".
     */
    private fun MainActivity.badge(id: Int) = hub().view!!.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    /**
     * The tab's fragment is attached after the click, so this waits for its view before returning;
     * list() dereferences that view with !! and would throw on null.
     */
    private fun MainActivity.openedTab(tab: Int, tag: String): Fragment {
        openTab(tab)
        waitUntil(tag) { hub().childFragmentManager.findFragmentByTag(tag)?.view != null }
        return hub().childFragmentManager.findFragmentByTag(tag)!!
    }

    /**
     * A pull to refresh, then a tap on a row still shown and a scroll, before page 1 is back: the list
     * empties at once and asks for no old next page. Then, with the server down, a pull says so.
     */
    private fun refreshThenFail(main: MainActivity, tab: Fragment, path: String, back: (RecyclerView) -> Boolean) {
        val list = tab.list()
        // Needs a full first page and at least one laid-out child, because the row touched below
        // is taken from getChildAt(0).
        waitUntil("the rows") { list.adapter!!.itemCount >= 10 && list.childCount > 0 }
        // Baseline count of GETs to this path; exactly one more must follow the refresh, so the
        // scroll below may not ask for an old next page.
        val asked = server.read { requests.count { it == "GET $path" } }
        // The row is captured before the pull so the touch lands where a row was shown before the
        // list empties.
        val row = list.getChildAt(0)
        pullToRefresh(tab.view!!.findViewById(R.id.swipRefresher))
        val t = SystemClock.uptimeMillis()
        // A down then an up at the same time and spot, 10 px inside the row, acts as a tap on a
        // row the refresh is about to drop.
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, a, row.left + 10f, row.top + 10f, 0))
        // A scroll of one full list height is the move that would ask for a next page; the request
        // count checked after page 1 returns shows none went out.
        list.scrollBy(0, list.height)
        // The caller's back test decides when page 1 has returned, because the viewed-me tab comes
        // back empty rather than with ten rows.
        waitUntil("page 1 again") { back(list) }
        assertEquals(asked + 1, server.read { requests.count { it == "GET $path" } })
        // With the server stopped the next pull cannot connect, and the screen must show the
        // banner that saysServerDown looks for.
        server.stop()
        pullToRefresh(tab.view!!.findViewById(R.id.swipRefresher))
        waitUntil("the failure") { saysServerDown(main) }
    }

    @Test
    fun theHubOpensEachListAndRefreshesItsBadgesWhileItShows() {
        val me = signIn()
        // The mutual likes with 101 make one match; the next lines add an outgoing-only like to
        // 103, an incoming-only like from 102 and a visit from 104.
        server.like(101, me.id); server.like(me.id, 101)
        server.like(me.id, 103)
        server.like(102, me.id)
        server.read { views.add(ProfileVisit(104, me.id, now())) }
        val main = openMain()
        waitUntil("the badges") { main.badge(R.id.iLikedCount) == "2" && main.badge(R.id.likedMeCount) == "1" && main.badge(R.id.viewedMeCount) == "1" }
        // The matches tab is selected when the hub opens, so its header and its one row show
        // without a tap.
        waitShows({ main.tab() }, "You have 1 match", "Selam")
        assertTrue(main.shown(R.id.matchesSelector))

        main.openTab(R.id.tab_iLiked)
        waitShows({ main.tab() }, "Selam", "Meron")
        // Opening a tab hides its badge, which badge() reports as an empty string.
        assertEquals("", main.badge(R.id.iLikedCount))
        assertTrue(main.shown(R.id.iLikedSelector) && !main.shown(R.id.matchesSelector))

        main.openTab(R.id.tab_likedMe)
        waitShows({ main.tab() }, "Hana")
        assertEquals("", main.badge(R.id.likedMeCount))

        main.openTab(R.id.tab_viewedMe)
        waitShows({ main.tab() }, "1 member viewed your profile")

        // A new like arrives while the hub shows; idling the main looper for 15 s of virtual time
        // lets scheduled refreshes run, and the liked-me badge shows 2 though that tab was opened
        // earlier.
        server.like(105, me.id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitUntil("the refreshed badges") { main.badge(R.id.likedMeCount) == "2" && main.badge(R.id.iLikedCount) == "2" }
    }

    @Test
    fun theMatchesListPagesRefreshesAndOpensProfilesAndPreferences() {
        server.config.searchEnabled = false
        val me = signIn()
        // Eleven matches make one full page of ten plus a second page holding one row.
        val matches = women(11, 1)
        matches.forEach { server.like(it.id, me.id); server.like(me.id, it.id) }
        val main = openMain()
        val matchesTab = main.hub().childFragmentManager.findFragmentByTag("MatchesFragment")!!
        val list = matchesTab.list()
        waitUntil("the first page") { list.adapter!!.itemCount >= 10 }
        val header = matchesTab.view!!
        assertTrue(texts(header).contains("You have 11 matches"))
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.youTubePlayerView).visibility)
        // Scrolling to the end loads the second page, bringing the list to 11.
        scrollUntil(list, 11)

        // Removing my like to the first woman ends that match on the server, so after the pull the
        // list holds 10 rows and the header says 10.
        server.read { likes.removeAll { it.from == me.id && it.to == matches[0].id } }
        pullToRefresh(header.findViewById(R.id.swipRefresher))
        waitUntil("the refreshed list") { list.adapter!!.itemCount == 10 && texts(header).contains("You have 10 matches") }

        tapRow(list, 0)
        val profile = nextStarted()
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        // The row's first text is taken to be the member's first name and compared with the
        // server's record for the id the profile intent carries.
        val name = texts(list.findViewHolderForAdapterPosition(0)!!.itemView)[0]
        assertEquals(name, server.member(profile.getStringExtra("id")!!.toInt())!!.firstName)

        header.findViewById<View>(R.id.btn_match_pref).performClick()
        val prefs = nextStarted()
        assertEquals(CommonActivity::class.java.name, prefs.component!!.className)
        assertEquals(1, prefs.getIntExtra("mode", 0))
    }

    @Test
    fun theILikedAndLikedMeListsPageAndOpenProfiles() {
        val me = signIn()
        women(11, 1).forEach { server.like(me.id, it.id) }
        val likers = women(11, 21).onEach { server.like(it.id, me.id) }
        val main = openMain()
        main.openTab(R.id.tab_iLiked)
        waitUntil("profiles I liked") { main.hub().childFragmentManager.findFragmentByTag("ILikedFragment")?.view != null }
        val iLiked = main.hub().childFragmentManager.findFragmentByTag("ILikedFragment")!!.list()
        waitUntil("the first page") { iLiked.adapter!!.itemCount >= 10 }
        scrollUntil(iLiked, 11)

        main.openTab(R.id.tab_likedMe)
        waitUntil("who liked me") { main.hub().childFragmentManager.findFragmentByTag("LikedMeFragment")?.view != null }
        val likedMe = main.hub().childFragmentManager.findFragmentByTag("LikedMeFragment")!!.list()
        waitUntil("the first page") { likedMe.adapter!!.itemCount >= 10 }
        scrollUntil(likedMe, 11)
        // Row 10 is the only row of the second page, so the profile it opens must belong to one of
        // the likers.
        tapRow(likedMe, 10)
        val opened = nextStarted().getStringExtra("id")!!.toInt()
        assertTrue(likers.any { it.id == opened })
    }

    @Test
    fun whoViewedMeIsListedForPremiumMembersAndOthersGetTheCountAndUpsell() {
        val me = signIn()
        server.read { views.add(ProfileVisit(104, me.id, now())); views.add(ProfileVisit(102, me.id, now())) }
        var main = openMain()
        main.openTab(R.id.tab_viewedMe)
        // Without premium the tab shows only the visit count and the upsell, and its refresher is
        // GONE.
        waitShows({ main.tab() }, "2 members viewed your profile", "Upgrade to see who viewed your profile.")
        assertEquals(View.GONE, main.tab()!!.findViewById<View>(R.id.swipRefresher).visibility)
        main.tab()!!.findViewById<View>(R.id.btn_upgrade).performClick()
        val upgrade = nextStarted()
        assertEquals(CommonActivity::class.java.name, upgrade.component!!.className)
        assertEquals(13, upgrade.getIntExtra("mode", 0))

        // paidThru one day (86,400,000 ms) past now gives premium; a new MainActivity is opened so
        // the tab loads again and lists the viewers by name.
        server.read { me.paidThru = now() + 86_400_000L }
        main = openMain()
        main.openTab(R.id.tab_viewedMe)
        waitShows({ main.tab() }, "2 members viewed your profile", "Ayana", "Hana")
        assertEquals(View.GONE, main.tab()!!.findViewById<View>(R.id.layout_premium_prompt).visibility)
    }

    @Test
    fun theSearchTabListsMembersMatchingThePreferencesPageByPage() {
        val me = signIn()
        // With this region preference and ten added women the search expects 12 results, so two
        // members already on the server also match; scrolling to the end loads the last two.
        server.read { me.prefs["region"] = "1" }
        women(10, 1)
        val main = openMain()
        main.findViewById<View>(R.id.navSearch).performClick()
        val search = main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().first()
        val list = search.list()
        waitUntil("the first page") { list.adapter!!.itemCount >= 10 }
        assertTrue(texts(search.view).contains("12 matches"))
        scrollUntil(list, 12)
    }

    @Test
    fun theMatchesListEmptiesAtOnceOnARefreshAndSaysWhenTheServerIsDown() {
        val me = signIn()
        women(11, 1).forEach { server.like(it.id, me.id); server.like(me.id, it.id) }
        val main = openMain()
        // Eleven matches mean page 1 is back once the adapter holds exactly ten rows.
        refreshThenFail(main, main.openedTab(R.id.tab_matches, "MatchesFragment"), "account/api/matched/") { it.adapter!!.itemCount == 10 }
    }

    @Test
    fun theILikedListEmptiesAtOnceOnARefreshAndSaysWhenTheServerIsDown() {
        val me = signIn()
        women(11, 1).forEach { server.like(me.id, it.id) }
        val main = openMain()
        refreshThenFail(main, main.openedTab(R.id.tab_iLiked, "ILikedFragment"), "account/api/i_liked/") { it.adapter!!.itemCount == 10 }
    }

    @Test
    fun theLikedMeListEmptiesAtOnceOnARefreshAndSaysWhenTheServerIsDown() {
        val me = signIn()
        women(11, 21).forEach { server.like(it.id, me.id) }
        val main = openMain()
        refreshThenFail(main, main.openedTab(R.id.tab_likedMe, "LikedMeFragment"), "account/api/liked_me/") { it.adapter!!.itemCount == 10 }
    }

    @Test
    fun whoViewedMeEmptiesAtOnceOnARefreshToNoneAndSaysWhenTheServerIsDown() {
        val me = signIn()
        server.read { me.paidThru = now() + 86_400_000L }
        // Each of the eleven women gets a visit to me, filling page 1 and leaving one for page 2.
        women(11, 1).forEach { w -> server.read { views.add(ProfileVisit(w.id, me.id, now())) } }
        val main = openMain()
        val tab = main.openedTab(R.id.tab_viewedMe, "ViewedMeFragment")
        waitUntil("the first page") { tab.list().adapter!!.itemCount >= 10 }
        // The views are cleared before the refresh, so page 1 comes back empty and back waits for
        // no children and a hidden end-of-list message.
        server.read { views.clear() }
        refreshThenFail(main, tab, "account/api/viewed_me/") {
            it.childCount == 0 && tab.view!!.findViewById<View>(R.id.tvThatsAllMessage).visibility == View.GONE
        }
    }

    @Test
    fun theSearchTabEmptiesAtOnceOnARefreshAndSaysWhenTheServerIsDown() {
        val me = signIn()
        server.read { me.prefs["region"] = "1" }
        women(10, 1)
        val main = openMain()
        main.findViewById<View>(R.id.navSearch).performClick()
        val search = main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().first()
        // Same refresh check on the search list, which holds more than ten results, so page 1 ends
        // at ten rows.
        refreshThenFail(main, search, "account/api/search/") { it.adapter!!.itemCount == 10 }
    }
}
