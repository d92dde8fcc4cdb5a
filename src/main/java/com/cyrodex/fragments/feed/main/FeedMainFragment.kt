/*
 * Hosts a two-tab feed screen that swaps a news fragment or a saved fragment into
 * R.id.frameContainer and restyles the tab headers to match. onCreate injects the AccountOpsApi,
 * builds the presenter and reads the starting tab from the "feed_mode" argument. onCreateView
 * binds the header views, and onViewCreated shows the starting tab and wires both tabs to onClick.
 * Both show methods need the lateinit views, so they may run only after onCreateView has bound
 * them.
 */
package com.cyrodex.fragments.feed.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyrodex.Kumneger
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.feed.action.NewsFeedFragment
import com.cyrodex.feed.presenter.FeedFragment
import javax.inject.Inject

class FeedMainFragment : BaseFragment<FeedMainPresenter<*>>(), FeedMainView, View.OnClickListener {

    @Inject
    lateinit var api: AccountOpsApi

    /**
     * Selects the starting tab: 1 shows news and 2 shows saved. Any other value leaves the
     * container empty until a tab is tapped.
     */
    private var feedMode = 1

    private lateinit var newsCount: TextView
    private lateinit var savedCount: TextView
    private lateinit var tabNews: RelativeLayout
    private lateinit var tabSaved: RelativeLayout
    private lateinit var newsTitle: TextView
    private lateinit var savedTitle: TextView
    private lateinit var newsSelector: View
    private lateinit var savedSelector: View

    /**
     * Hides the news counter, highlights the news title and selector, and replaces whatever is in
     * the container with a new NewsFeedFragment; each call builds a fresh instance.
     */
    fun showNewsTab() {
        newsCount.visibility = View.INVISIBLE
        newsTitle.setTextAppearance(R.style._14PinkBold)
        savedTitle.setTextAppearance(R.style._14GrayReg)
        newsSelector.visibility = View.VISIBLE
        savedSelector.visibility = View.INVISIBLE
        val newsFragment = NewsFeedFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.frameContainer, newsFragment, "NewsFragment")
        transaction.commit()
    }

    /**
     * Mirrors showNewsTab for the saved tab, putting a new FeedFragment in the container under the
     * tag "SavedFragment".
     */
    fun showSavedTab() {
        savedCount.visibility = View.INVISIBLE
        newsTitle.setTextAppearance(R.style._14GrayReg)
        savedTitle.setTextAppearance(R.style._14PinkBold)
        newsSelector.visibility = View.INVISIBLE
        savedSelector.visibility = View.VISIBLE
        val savedFragment = FeedFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.frameContainer, savedFragment, "SavedFragment")
        transaction.commit()
    }

    /**
     * Clicks on views other than the two tabs are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tabNews -> {
                showNewsTab()
            }
            R.id.tabSaved -> {
                showSavedTab()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before setViewModel, because the presenter is built from the
        // injected api.
        Kumneger.component.inject(this)
        val activity = activity
        val list = activity!!.supportFragmentManager
        setViewModel(FeedMainPresenter<FeedMainView>(api, this))
        if (arguments != null) {
            // A missing key keeps the default 1, the news tab.
            feedMode = arguments!!.getInt("feed_mode", 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view.
        val layout = inflater.inflate(R.layout.fragment_feed_main, container, false)
        newsCount = layout.findViewById(R.id.newsCount)
        savedCount = layout.findViewById(R.id.savedCount)
        tabNews = layout.findViewById(R.id.tabNews)
        tabSaved = layout.findViewById(R.id.tabSaved)
        newsTitle = layout.findViewById(R.id.newsTitle)
        savedTitle = layout.findViewById(R.id.savedTitle)
        newsSelector = layout.findViewById(R.id.newsSelector)
        savedSelector = layout.findViewById(R.id.savedSelector)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView, so the lateinit views are already set when a tab is shown.
        when (feedMode) {
            1 -> {
                showNewsTab()
            }
            2 -> {
                showSavedTab()
            }
        }
        tabNews.setOnClickListener(this)
        tabSaved.setOnClickListener(this)
    }
}
