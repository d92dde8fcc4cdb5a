/*
 * Runs the signed-in screen. A ViewPager's pages are built by MainPagerAdapter, and a row of tab
 * views both follows and drives the current page. Two card lists are filled from intent extras or,
 * when an extra is absent, from MainPresenter callbacks. The presenter reports back through the
 * MainView methods, and each of these moves to the UI thread before touching views. onCreate must
 * inject the APIs, build the presenter, read the start page and matches mode, and only then attach
 * the pager adapter. onResume refreshes the unread badges each time the screen comes back.
 */
package com.cyrodex.activities.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.Kumneger
import com.cyrodex.adapters.AnnouncementAdapter
import com.cyrodex.adapters.PromptAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseActivity
import com.cyrodex.inbox.InboxFragment
import com.cyrodex.fragments.matches.main.MatchesMainFragment
import com.cyrodex.fragments.feed.main.FeedMainFragment
import com.cyrodex.fragments.profile.main.ProfileFragment
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.models.GetActivityCount
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetProfile
import com.cyrodex.models.PromptItem
import com.cyrodex.search.SearchFragment
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.Prefs
import javax.inject.Inject

/**
 * The main screen: a pager with profile (0), search (1), matches (2), inbox (3) and, while the
 * "feed_enabled" setting is on, the feed (4), a tab bar under it, the announcement and prompt cards
 * above it and the loader the pages share.
 *
 * The "prompts" and "announcements" extras come from sign-in and the splash screen. A push tap
 * brings only "notification_mode"; then the announcements and the profile's prompts are loaded here.
 */
class MainActivity : BaseActivity<MainPresenter<*>>(), MainView {

    @Inject
    lateinit var accountOpsApi: AccountOpsApi

    @Inject
    lateinit var authApi: AuthApi

    private lateinit var viewPager: ViewPager
    private lateinit var progressLoader: LinearLayout
    private lateinit var announcementsView: RecyclerView
    private lateinit var promptsView: RecyclerView
    /**
     * Indexed by the page constants, so the order here must match PROFILE_PAGE through FEED_PAGE;
     * the tab click handlers and selectTab rely on that, and tabTitles below follows the same
     * order.
     */
    private lateinit var tabs: List<View>
    private lateinit var tabTitles: List<TextView>
    private lateinit var matchesCount: TextView
    private lateinit var inboxCount: TextView
    private lateinit var feedCount: TextView

    /**
     * Both lists are handed to their adapters by reference, so a later clear, add and
     * notifyDataSetChanged redraws the cards without new adapters.
     */
    private val prompts = ArrayList<PromptItem>()
    private val announcements = ArrayList<AnnouncementItem>()
    private lateinit var promptAdapter: PromptAdapter
    private lateinit var announcementAdapter: AnnouncementAdapter

    private var feedEnabled = false
    /**
     * First page shown; readNotificationMode may replace it, and onCreate applies it only after
     * the adapter is attached.
     */
    private var startPage = MATCHES_PAGE
    /**
     * Passed as the "mode" argument when the matches page is built; it stays 1 unless
     * readNotificationMode sets it to 4.
     */
    private var matchesMode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must run before the presenter is built, because it fills in both APIs.
        Kumneger.component.injectMainActivity(this)
        viewModel = MainPresenter<MainActivity>(accountOpsApi, authApi, this)

        // Read once per onCreate; it decides both the adapter's page count and whether the feed
        // tab is shown, which keeps the two in step.
        feedEnabled = Prefs.getBoolean("feed_enabled", false)

        progressLoader = findViewById(R.id.progress)
        viewPager = findViewById(R.id.view_pager)
        announcementsView = findViewById(R.id.recyclerView_banner)
        promptsView = findViewById(R.id.recyclerView_prompt)
        matchesCount = findViewById(R.id.navMatchesCount)
        inboxCount = findViewById(R.id.navInboxCount)
        feedCount = findViewById(R.id.navFeedCount)
        tabs = listOf<View>(
            findViewById(R.id.navProfile), findViewById(R.id.navSearch),
            findViewById(R.id.navMatches), findViewById(R.id.navInbox), findViewById(R.id.navFeed)
        )
        tabTitles = listOf<TextView>(
            findViewById(R.id.navProfileTitle), findViewById(R.id.navSearchTitle),
            findViewById(R.id.navMatchesTitle), findViewById(R.id.navInboxTitle),
            findViewById(R.id.navFeedTitle)
        )

        // A missing extra yields null, and that null later decides whether the presenter must load
        // the list at the end of onCreate.
        @Suppress("UNCHECKED_CAST")
        val promptExtra = intent.getSerializableExtra("prompts") as ArrayList<PromptItem>?
        @Suppress("UNCHECKED_CAST")
        val announcementExtra =
            intent.getSerializableExtra("announcements") as ArrayList<AnnouncementItem>?
        if (promptExtra != null) prompts.addAll(promptExtra)
        if (announcementExtra != null) announcements.addAll(announcementExtra)

        promptAdapter = PromptAdapter(prompts, this, this)
        promptsView.layoutManager = LinearLayoutManager(this)
        promptsView.adapter = promptAdapter
        announcementAdapter = AnnouncementAdapter(announcements, this, this)
        announcementsView.layoutManager = LinearLayoutManager(this)
        announcementsView.adapter = announcementAdapter
        // Hidden while empty; showProfile and showAnnouncements make the lists visible again if
        // loading fills them.
        if (prompts.isEmpty()) collapsePromptsView()
        if (announcements.isEmpty()) collapseAnnouncementView()

        // Runs before the adapter is attached, so the matches page is created with the chosen
        // mode, and before startPage is applied below.
        readNotificationMode(intent.getStringExtra("notification_mode"))

        viewPager.adapter = MainPagerAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // Each click handler captures its own index i, so tapping tab 3 moves the pager to the
        // inbox page.
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { viewPager.currentItem = i }
        }
        // With the feed off the adapter has four pages, so the fifth tab is hidden rather than
        // pointing past the last page.
        if (!feedEnabled) tabs[FEED_PAGE].visibility = View.GONE
        viewPager.currentItem = startPage
        // Called directly so the start tab is styled even when the pager reports no page change,
        // as when the start page is 0 on a fresh pager.
        selectTab(startPage)

        // Only the lists the intent did not bring are fetched, which is the push-tap path.
        if (announcementExtra == null) viewModel.loadAnnouncements()
        if (promptExtra == null) viewModel.loadProfile()
    }

    override fun onResume() {
        super.onResume()
        // Badges are reloaded on every resume, so counts change when the user returns from another
        // screen.
        viewModel.loadActivityCount()
    }

    /**
     * The notification kind picks the first page, in the words the prompts use for the pages
     * ("profile", "search", "match", "inbox", "viewed_me"). Anything else opens the matches page.
     */
    private fun readNotificationMode(mode: String?) {
        // Only "viewed_me" changes matchesMode; every other branch sets just the start page, and a
        // null mode changes nothing.
        when (mode) {
            "profile" -> startPage = PROFILE_PAGE
            "search" -> startPage = SEARCH_PAGE
            "match" -> startPage = MATCHES_PAGE
            "viewed_me" -> {
                startPage = MATCHES_PAGE
                matchesMode = 4
            }
            "inbox" -> startPage = INBOX_PAGE
        }
    }

    /**
     * Restyles all five titles on each call: pink bold for the given position and gray regular for
     * the rest. The feed title is styled even while its tab is hidden.
     */
    private fun selectTab(position: Int) {
        for (i in tabTitles.indices) {
            TextViewCompat.setTextAppearance(
                tabTitles[i],
                if (i == position) R.style._14PinkBold else R.style._14GrayReg
            )
        }
    }

    /**
     * Lets the hosted pages read or switch the current page.
     */
    fun getViewPager(): ViewPager {
        return viewPager
    }

    /**
     * The matches page, the one the screen opens on, on the Viewed Me tab the "viewed_me" prompt
     * names.
     */
    fun showMainFragmentAsDefault() {
        // The tag is the one FragmentPagerAdapter gives the fragment at a position in this pager.
        // The lookup therefore finds the matches page only once the adapter has created it;
        // otherwise the page is selected but showViewedMe is skipped.
        viewPager.currentItem = MATCHES_PAGE
        (supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$MATCHES_PAGE")
            as MatchesMainFragment?)?.showViewedMe()
    }

    fun collapsePromptsView() {
        promptsView.visibility = View.GONE
    }

    fun collapseAnnouncementView() {
        announcementsView.visibility = View.GONE
    }

    /**
     * Each call restarts the spinner GIF load into the shared overlay, and the GIF is not written
     * to Glide's disk cache.
     */
    fun showProgressLoader() {
        runOnUiThread {
            progressLoader.visibility = View.VISIBLE
            Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(R.drawable.spinner_transparent)
                .into(findViewById<ImageView>(R.id.progrssGif))
        }
    }

    /**
     * Hides the overlay only; the next showProgressLoader call loads the GIF again.
     */
    fun hideProgressLoader() {
        runOnUiThread {
            progressLoader.visibility = View.GONE
        }
    }

    /**
     * Posted to the UI thread so the presenter may deliver counts from any thread.
     */
    override fun showActivityCount(activityCount: GetActivityCount) {
        runOnUiThread {
            showCount(matchesCount, activityCount.matchedUnseen)
            showCount(inboxCount, activityCount.unreadMessages)
            showCount(feedCount, activityCount.unseenFeeds)
        }
    }

    /**
     * A count of 0 or less hides the badge with INVISIBLE, so it keeps its space in the tab row; a
     * count of 3 shows the text "3".
     */
    private fun showCount(badge: TextView, count: Int) {
        if (count > 0) {
            badge.text = count.toString()
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.INVISIBLE
        }
    }

    /**
     * Loaded only when the intent brought no prompts: the profile's prompts are shown instead. Each
     * prompt has two or three strings, and a missing third becomes "".
     */
    override fun showProfile(profile: GetProfile) {
        runOnUiThread {
            // The list is replaced, not appended to, so repeated loads do not duplicate prompts; a
            // null prompts list leaves it empty and the view hidden.
            prompts.clear()
            profile.prompts?.forEach { p ->
                prompts.add(PromptItem(p[0], p[1], if (p.size == 3) p[2] else ""))
            }
            promptAdapter.notifyDataSetChanged()
            // Shown again here because onCreate collapsed the view when the intent brought no
            // prompts.
            promptsView.visibility = if (prompts.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun showError(message: String?) {
        runOnUiThread {
            DialogHelper.showErrorMessage(this, message)
        }
    }

    /**
     * Loaded only when the intent brought no announcements.
     */
    override fun showAnnouncements(announcements: List<GetAnnouncment>) {
        runOnUiThread {
            // Replaced, not appended to, as in showProfile.
            this.announcements.clear()
            for (a in announcements) {
                // A null pinned flag counts as unpinned, and a null id becomes 0.
                this.announcements.add(
                    AnnouncementItem(a.pinned == true, a.level, a.id ?: 0, a.detail, a.title)
                )
            }
            announcementAdapter.notifyDataSetChanged()
            announcementsView.visibility =
                if (this.announcements.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only the page on screen is resumed; pages off screen are held at STARTED, so they get no
     * onResume while swiped past.
     */
    private inner class MainPagerAdapter : FragmentPagerAdapter(
        supportFragmentManager,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        /**
         * Five pages with the feed on, four without; because FEED_PAGE is last, turning the feed
         * off drops only that page.
         */
        override fun getCount(): Int = if (feedEnabled) 5 else 4

        /**
         * The pager calls getItem only when it has no fragment for the position yet, so
         * matchesMode is read once, when the matches page is first created.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                PROFILE_PAGE -> ProfileFragment()
                SEARCH_PAGE -> SearchFragment()
                MATCHES_PAGE -> MatchesMainFragment().apply {
                    arguments = Bundle().apply { putInt("mode", matchesMode) }
                }
                INBOX_PAGE -> InboxFragment()
                else -> FeedMainFragment()
            }
        }
    }

    /**
     * Page positions, which are also the indexes into tabs and tabTitles.
     */
    companion object {
        const val PROFILE_PAGE = 0
        const val SEARCH_PAGE = 1
        const val MATCHES_PAGE = 2
        const val INBOX_PAGE = 3
        const val FEED_PAGE = 4
    }
}
