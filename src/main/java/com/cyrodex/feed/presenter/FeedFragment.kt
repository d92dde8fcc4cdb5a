/*
 * Shows a paged feed in a RecyclerView inside a NestedScrollView and relays user actions to
 * FeedPresenter, which answers through the FeedView callbacks. Page "1" loads when the view is
 * created and on pull-to-refresh. The next page loads when scrolling reaches the last row.
 * showFeeds appends each page and keeps the response whose next link drives paging, while the
 * loading flag blocks overlapping page requests. Vote and bookmark actions store the item id and
 * row position, then call the presenter either at once or after a confirmation dialog routed back
 * through onPositive. The result callbacks update the adapter row at that stored position.
 */
package com.cyrodex.feed.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.Kumneger
import com.cyrodex.adapters.FeedAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedList
import com.cyrodex.models.FeedListItem
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.DialogResultListener
import com.cyrodex.utilities.ItemChangeListener
import com.cyrodex.utilities.RecyclerItemTouchListener
import javax.inject.Inject

class FeedFragment : BaseFragment<FeedPresenter<*>>(), FeedView,
    ItemChangeListener, DialogResultListener {

    /**
     * Filled by Kumneger.component.inject in onCreate, which must happen before the presenter is
     * built from it.
     */
    @Inject
    lateinit var api : AccountOpsApi

    private lateinit var adapter: FeedAdapter
    /**
     * This is the list handed to FeedAdapter in onCreate. Refresh clears it and showFeeds appends
     * to it, and each change is followed by notifyDataSetChanged.
     */
    private lateinit var mFeedItems: MutableList<FeedListItem>
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Assigned only in showFeeds. Because it is lateinit, reading it in loadNextPage before the
     * first page arrives throws.
     */
    private lateinit var feedsResponse: FeedList
    /**
     * Set true when a page request starts and reset by showFeeds or showError, so the scroll
     * listener issues only one next-page request at a time.
     */
    private var loading: Boolean = false
    var refreshLayout: SwipeRefreshLayout? = null
        private set
    private var nestedScrollView: NestedScrollView? = null
    private var progressGif: ImageView? = null
    private lateinit var progressLoader: LinearLayout

    /**
     * Kept from onCreateView for dialogs built later. The callbacks use inflater!!, so they depend
     * on the view having been created.
     */
    private var inflater: LayoutInflater? = null

    /**
     * feedId and position describe only the most recent action. A second action before the first
     * one's result overwrites them, so the later callback marks the newer row.
     */
    private var feedId: Int? = null
    private var position: Int? = null

    /**
     * Calls favorite without touching the adapter, unlike onItemInserted, which also removes the
     * row.
     */
    override fun onItemRemoved(id: Int, position: Int) {
        viewModel.favorite(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * With an empty message the vote is sent at once. Otherwise a dialog with request code 5
     * (upvote) or 6 (downvote) is shown, and onPositive maps that code back to the call.
     */
    override fun onItemRemovedWithDetails(
        id: Int,
        position: Int,
        message: String,
        isUpvote: Boolean
    ) {

        // Stored before branching because onPositive and the result callbacks read these fields
        // later, not the parameters.
        this.feedId = id
        this.position = position

        if (message.isEmpty()) {
            if (isUpvote) {
                viewModel.upvote(feedId)
            } else {
                viewModel.downvote(feedId)
            }
        } else {
            if (isUpvote) {
                DialogHelper.instance.showSuccessConfirmation(inflater!!, activity!!, message,
                    this, 5)
            } else {
                DialogHelper.instance.showSuccessConfirmation(inflater!!, activity!!, message,
                    this, 6)
            }
        }
    }

    /**
     * The row is removed right away, without waiting for a result from the presenter.
     */
    override fun onItemInserted(id: Int, position: Int) {
        viewModel.unfavorite(id)
        adapter.removeItem(position)
    }

    override fun onItemInsertedWithDetails(
        id: Int,
        position: Int,
        message: String,
        positive: Boolean
    ) {
        this.feedId = id
        this.position = position

        // Same pattern as votes: 7 maps to bookmark and 8 to unbookmark when confirmed.
        if (message.isEmpty()) {
            if (positive) {
                viewModel.bookmark(feedId)
            } else {
                viewModel.unbookmark(feedId)
            }

        } else {
            if (positive) {

                DialogHelper.instance.showSuccessConfirmation(inflater!!, activity!!, message,
                    this, 7)

            } else {

                DialogHelper.instance.showSuccessConfirmation(inflater!!, activity!!, message,
                    this, 8)
            }
        }
    }

    /**
     * A null next link means there are no more pages, so nothing is requested and loading stays
     * false.
     */
    fun loadNextPage() {
        val next = feedsResponse.next
        if (next != null) {
            loading = true
            // The page to load follows the "=" in the next-page link
            viewModel.loadFeed(next.substringAfter("="))
        }
    }

    fun showProgress() {

        progressLoader.visibility = View.VISIBLE
        // Disk caching is off for the spinner GIF. This needs onCreateView to have set progressGif
        // and progressLoader.
        Glide.with(activity!!).asGif().diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent).into(progressGif!!)
    }


    fun hideProgress() {
        progressLoader.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first because the presenter on the next line is constructed with
        // api.
        Kumneger.component.inject(this)

        viewModel = FeedPresenter<FeedView>(api, this)
        mFeedItems = ArrayList()
        // activity!! means the fragment must already be attached when onCreate runs.
        adapter = FeedAdapter(mFeedItems, activity!!, this)
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_news, container, false)

        this.inflater = inflater

        mLayoutManager = LinearLayoutManager(activity)

        val feedListView: RecyclerView = view.findViewById(R.id.recyclerView_search)

        feedListView.setHasFixedSize(true)
        feedListView.layoutManager = mLayoutManager
        // Nested scrolling is disabled so the outer NestedScrollView scrolls the list, which is
        // why paging listens on that view rather than on the RecyclerView.
        feedListView.isNestedScrollingEnabled = false
        feedListView.adapter = adapter

        nestedScrollView = view.findViewById(R.id.mNestedScrollView)

        progressGif = view.findViewById(R.id.progrssGif)
        progressLoader = view.findViewById(R.id.progress)

        refreshLayout = view.findViewById(R.id.swipRefresher)

        // The list is cleared before page 1 is requested because showFeeds only appends, so
        // skipping the clear would duplicate rows.
        refreshLayout?.setOnRefreshListener {
            mFeedItems.clear()
            adapter.notifyDataSetChanged()
            loading = true
            viewModel.loadFeed("1")
        }

        // On each scroll, pull-to-refresh is enabled only while the first row is visible. A page
        // is requested once the last visible row is the final one: with 20 items and the last
        // visible index 19, 20 <= 20 calls loadNextPage.
        nestedScrollView?.setOnScrollChangeListener { _, _, _, _, _ ->
            val itemCount = feedListView.layoutManager!!.itemCount
            val lastVisible = (feedListView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
            refreshLayout?.isEnabled =
                (feedListView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition() == 0
            if (itemCount <= lastVisible + 1) {
                if (!loading) {
                    loadNextPage()
                }
            }
        }

        feedListView.addOnItemTouchListener(RecyclerItemTouchListener(activity!!,
            feedListView, FeedItemTouchListener()))

        showProgress()

        viewModel.loadFeed("1")

        return view
    }

    override fun showFeeds(feedList: FeedList?) {
        // A null list throws here. The response is stored before posting to the UI thread so the
        // next loadNextPage uses the newest next link.
        this.feedsResponse = feedList!!

        if (activity != null) {
            activity?.runOnUiThread {
                run {
                    // Skips list updates if the fragment was detached while the request ran. A
                    // null results field would throw.
                    if (isAdded) {
                        mFeedItems.addAll(feedList.results!!)
                        adapter.notifyDataSetChanged()
                        hideProgress()
                        loading = false
                        refreshLayout?.isRefreshing = loading
                    }
                }
            }
        }
    }

    override fun onHidden() {
    }

    override fun onRemoved() {
    }

    override fun showEmptyState() {
        if (activity != null) {
            activity?.runOnUiThread {}
        }
    }

    override fun hideEmptyState() {
        if (activity != null) {
            activity?.runOnUiThread {}
        }
    }

    /**
     * Resets loading so a later scroll can retry the page. With an empty message the state is
     * reset without any dialog.
     */
    override fun showError(message: String) {
        if (activity != null) {
            activity?.runOnUiThread {
                run {
                    hideProgress()
                    loading = false
                    refreshLayout?.isRefreshing = loading

                    if (message.isNotEmpty()) {
                        DialogHelper.instance.showErrorMessage(activity, message)
                    }
                }
            }
        }
    }

    /**
     * Attached in onCreateView, but both handlers are empty, so taps and long presses on rows have
     * no effect here.
     */
    class FeedItemTouchListener : RecyclerItemTouchListener.ItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            //do nothing
        }

        override fun onItemLongClick(view: View?, position: Int) {

        }
    }

    override fun onNegative(requestCode: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Reached when a confirmation dialog is accepted, using the feedId stored when it was shown.
     * Code 9, used for result prompts, matches no branch, so accepting those prompts triggers
     * nothing.
     */
    override fun onPositive(requestCode: Int) {
        if (requestCode == 5) {
            viewModel.upvote(feedId)
        } else if (requestCode == 6) {
            viewModel.downvote(feedId)
        } else if (requestCode == 7) {
            viewModel.bookmark(feedId)
        } else if (requestCode == 8) {
            viewModel.unbookmark(feedId)
        }
    }

    /**
     * Marks the first action as done on the row at the stored position. If the result carries a
     * non-empty prompt, it is shown with code 9.
     */
    override fun onLikeAdded(result: FeedActionResult?) {
        if (activity != null) {
            activity?.runOnUiThread {
                adapter.setActionOneDone(position!!, true)
                if (result?.prompt != null) {
                    if (result.prompt.isNotEmpty()) {
                        DialogHelper.instance.showSuccessConfirmation(
                            inflater!!,
                            activity!!,
                            result.prompt,
                            this@FeedFragment,
                            9
                        )
                    }
                }

            }
        }
    }

    /**
     * Clears the first action on the stored row and shows any non-empty prompt with code 9.
     */
    override fun onLikeRemoved(result: FeedActionResult?) {

        if (activity != null) {
            activity?.runOnUiThread {
                run {
                    adapter.setActionOneDone(position!!, false)

                    if (result?.prompt != null) {
                        if (result.prompt.isNotEmpty()) {
                            DialogHelper.instance.showSuccessConfirmation(
                                inflater!!,
                                activity!!,
                                result.prompt,
                                this@FeedFragment,
                                9
                            )
                        }
                    }
                }
            }
        }


    }

    /**
     * Same pattern as the like callbacks, but it sets the second action on the stored row.
     */
    override fun onFollowAdded(result: FeedActionResult?) {

        if (activity != null) {
            activity?.runOnUiThread {
                run {
                    adapter.setActionTwoDone(position!!, true)

                    if (result?.prompt != null) {
                        if (result.prompt.isNotEmpty()) {
                            DialogHelper.instance.showSuccessConfirmation(
                                inflater!!,
                                activity!!,
                                result.prompt,
                                this@FeedFragment,
                                9
                            )
                        }
                    }
                }
            }
        }


    }

    /**
     * Clears the second action on the stored row. position!! throws if no action has stored a
     * position yet.
     */
    override fun onFollowRemoved(result: FeedActionResult?) {

        if (activity != null) {
            activity?.runOnUiThread {
                adapter.setActionTwoDone(position!!, false)

                if (result?.prompt != null) {
                    if (result.prompt.isNotEmpty()) {
                        DialogHelper.instance.showSuccessConfirmation(
                            inflater!!,
                            activity!!,
                            result.prompt,
                            this@FeedFragment,
                            9
                        )
                    }
                }
            }


        }


    }
}
