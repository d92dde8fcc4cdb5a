/*
 * Shows a paged news feed in a RecyclerView inside a NestedScrollView and lets items be liked,
 * unliked, bookmarked or unbookmarked. Pages come from the presenter and are appended to the list
 * the adapter shares. Item actions arrive through ItemChangeListener: the WithDetails variants
 * store pendingFeedId and pendingItemPosition, then either call the presenter at once or open a
 * confirmation dialog whose request code onPositive maps back to a presenter call. Result
 * callbacks post to the UI thread, update the adapter item at pendingItemPosition and may show the
 * returned prompt. The loading flag keeps the scroll listener from requesting another page while
 * one is in flight.
 */
package com.cyrodex.feed.action

import android.os.Bundle
import android.util.Log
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
import com.cyrodex.and.R
import com.cyrodex.adapters.FeedAdapter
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

class NewsFeedFragment : BaseFragment<FeedActionPresenter<*>>(), NewsFeedView, ItemChangeListener,
    DialogResultListener {

    @Inject
    lateinit var api: AccountOpsApi

    /**
     * Set true before each page request and cleared by onFeedLoaded or onErrorMessage; while true,
     * reaching the end of the list does not call loadMore.
     */
    private var loading: Boolean = false
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var progressLoader: LinearLayout
    private var progressGif: ImageView? = null

    private var inflater: LayoutInflater? = null
    private var scrollView: NestedScrollView? = null
    private lateinit var mFeedItems: MutableList<FeedListItem>
    private lateinit var adapter: FeedAdapter
    /**
     * Holds the most recent page; loadMore reads its next value, so a page must have arrived
     * before the user can scroll to the end.
     */
    private lateinit var feedsResponse: FeedList
    private var savedViews: HashMap<*, *>? = null

    var refresher: SwipeRefreshLayout? = null
        private set

    /**
     * Set together with pendingItemPosition by the WithDetails callbacks and read later by
     * onPositive; only one action is pending at a time, and a second one overwrites the first.
     */
    private var pendingFeedId: Int? = null

    /**
     * Result callbacks use this position to mark the adapter item, so it must refer to the item
     * whose action produced the result.
     */
    private var pendingItemPosition: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Kumneger.component().inject(this)
        // api is filled in by the inject call above, so injection must come before the presenter
        // is built.
        viewModel = FeedActionPresenter<NewsFeedView>(api, this)
        mFeedItems = mutableListOf()
        // The adapter wraps the same mFeedItems list, so adding to or clearing it and then
        // notifying the adapter is how the screen changes.
        adapter = FeedAdapter(mFeedItems, activity!!, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_news, container, false)
        this.inflater = inflater
        mLayoutManager = LinearLayoutManager(activity)

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView_search)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = mLayoutManager
        // The outer NestedScrollView does the scrolling, so paging is driven by its scroll
        // listener below rather than by the RecyclerView.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter

        scrollView = view.findViewById(R.id.mNestedScrollView)
        progressGif = view.findViewById(R.id.progrssGif)
        progressLoader = view.findViewById(R.id.progress)
        refresher = view.findViewById<SwipeRefreshLayout>(R.id.swipRefresher)
        refresher?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh empties the list and starts again from page "1"; setting loading
                // blocks loadMore until that page arrives.
                mFeedItems.clear()
                adapter.notifyDataSetChanged()
                loading = true
                viewModel.loadFeedList("1")
            }

        })

        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->

            val lm = recyclerView.layoutManager!!
            val totalItemCount = lm.itemCount
            val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
            val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()

            // Pull-to-refresh works only while the first item is visible, so a pull gesture lower
            // in the list scrolls instead.
            refresher?.isEnabled = firstVisibleItem == 0

            // With 20 items and last visible position 19, 20 <= 20 holds, so the next page is
            // requested.
            if (totalItemCount <= (lastVisibleItem + 1) && !loading)
                loadMore()

        })

        recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                activity!!,
                recyclerView,
                NewsItemClickListener()
            )
        )

        // The first page is requested as soon as the view exists, with the spinner shown until
        // onFeedLoaded or onErrorMessage hides it.
        showProgress()
        viewModel.loadFeedList("1")
        return view
    }

    override fun releaseViews() {
        savedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    fun hideProgress() {
        progressLoader.visibility = View.GONE
    }

    fun loadMore() {
        Log.i("dev", "loadMore")
        val next = feedsResponse.next
        // A null next means the last page is already shown, so nothing more is requested.
        if (next == null)
            return

        loading = true
        // the page to request follows the "=" in the next link
        viewModel.loadFeedList(next.substringAfter("="))

    }

    fun showProgress() {
        progressLoader.visibility = View.VISIBLE
        // The spinner drawable is played as a GIF and is not cached on disk.
        Glide.with(activity!!)
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent)
            .into(progressGif!!)
    }

    /**
     * Both handlers are empty, so taps and long presses on items have no effect here.
     */
    private class NewsItemClickListener : RecyclerItemTouchListener.ItemClickListener {
        override fun onItemClick(view: View, position: Int) {

        }

        override fun onItemLongClick(view: View?, position: Int) {

        }

    }

    override fun onFeedLoaded(feedList: FeedList?) {
        // The page is stored before the UI update is posted, so the next loadMore sees the new
        // next value.
        feedsResponse = feedList!!
        activity?.runOnUiThread(Runnable {
            // The posted block can run after the fragment is detached; this check skips the update
            // in that case.
            if (isAdded()) {
                mFeedItems.addAll(feedList.results!!)
                adapter.notifyDataSetChanged()
                hideProgress()
                loading = false
                // loading is false here, so this stops the pull-to-refresh spinner.
                refresher?.isRefreshing = loading
            }

        })
    }

    /**
     * Marks action one done on the pending item; a non-empty prompt is shown with code 9, which
     * onPositive ignores.
     */
    override fun onLikeSuccess(result: FeedActionResult?) {
        activity?.runOnUiThread(Runnable {
            // pendingItemPosition must have been set by an earlier onItem...WithDetails call, or this
            // throws.
            adapter.setActionOneDone(pendingItemPosition!!, true)

            if (result?.prompt?.length != null && result.prompt!!.isNotEmpty())
                DialogHelper.showSuccessConfirmation(
                    inflater!!,
                    activity!!,
                    result.prompt!!,
                    this,
                    9
                )


        })
    }

    /**
     * Clears action two on the pending item and shows any non-empty prompt.
     */
    override fun onUnbookmarkSuccess(result: FeedActionResult?) {
        activity?.runOnUiThread(Runnable {
            adapter.setActionTwoDone(pendingItemPosition!!, false)
            if (result?.prompt?.length != null && result.prompt!!.isNotEmpty())
                DialogHelper.showSuccessConfirmation(
                    inflater!!,
                    activity!!,
                    result.prompt!!,
                    this,
                    9
                )


        })
    }

    /**
     * Posts an empty block, so completion changes nothing on screen.
     */
    override fun onLoadComplete() {
        activity?.runOnUiThread(Runnable {

        })
    }

    /**
     * Clears action one on the pending item, the reverse of onLikeSuccess.
     */
    override fun onActionSuccess(result: FeedActionResult?) {
        activity?.runOnUiThread(Runnable {
            adapter.setActionOneDone(position = pendingItemPosition!!, done = false)

            if (result?.prompt?.length != null && result.prompt!!.isNotEmpty())
                DialogHelper.showSuccessConfirmation(
                    inflater!!,
                    activity!!,
                    result.prompt!!,
                    this,
                    9
                )
        })
    }

    /**
     * Sets action two on the pending item, the reverse of onUnbookmarkSuccess.
     */
    override fun onActionComplete(result: FeedActionResult?) {

        // null means the request failed, and its error is already shown
        if (result == null)
            return


        activity?.runOnUiThread(Runnable {
            adapter.setActionTwoDone(pendingItemPosition!!, true)
            if (result?.prompt?.length != null && result.prompt!!.isNotEmpty())
                DialogHelper.showSuccessConfirmation(
                    inflater!!,
                    activity!!,
                    result.prompt!!,
                    this,
                    9
                )
        })
    }

    /**
     * Resets the progress, loading and refresh state so that the next scroll to the end can retry;
     * an empty message shows no dialog.
     */
    override fun onErrorMessage(message: String) {
        activity?.runOnUiThread(Runnable {
            hideProgress()
            loading = false
            refresher?.isRefreshing = loading
            if (message.isNotEmpty())
                DialogHelper.showErrorMessage(activity, message)
        })
    }

    /**
     * Posts an empty block, so an empty result leaves the screen as it is.
     */
    override fun onEmpty() {
        activity?.runOnUiThread(Runnable {
        })
    }

    /**
     * This acts at once without confirmation and leaves pendingFeedId and pendingItemPosition
     * unchanged.
     */
    override fun onItemRemoved(id: Int, position: Int) {
        viewModel.favorite(id)
    }

    /**
     * With an empty message the action runs at once (confirm true calls like, false calls unlike);
     * otherwise a dialog opens with code 5 for like or 6 for unlike, and onPositive performs it.
     */
    override fun onItemRemovedWithDetails(
        id: Int, position: Int,
        message: String, confirm: Boolean
    ) {
        pendingFeedId = id
        pendingItemPosition = position
        if (message.isEmpty())
            if (confirm)
                viewModel.like((pendingFeedId))
            else
                viewModel.unlike((pendingFeedId))
        else {

            if (confirm)
                DialogHelper.showSuccessConfirmation(
                    inflater!!,
                    this.activity!!,
                    message,
                    this,
                    5
                )
            else
                DialogHelper.showSuccessConfirmation(
                    inflater!!,
                    this.activity!!,
                    message,
                    this,
                    6
                )
        }
    }

    /**
     * Runs unfavorite at once without confirmation, leaving pendingFeedId and pendingItemPosition
     * unchanged.
     */
    override fun onItemInserted(id: Int, position: Int) {
        viewModel.unfavorite(id)
    }

    override fun onItemInsertedWithDetails(
        id: Int, position: Int,
        message: String, confirm: Boolean
    ) {
        pendingFeedId = id
        pendingItemPosition = position
        // Same scheme as above, with codes 7 (bookmark) and 8 (unbookmark).
        if (message.isEmpty()) {
            if (confirm)
                viewModel.bookmark((pendingFeedId))
            else
                viewModel.unbookmark((pendingFeedId))
            return
        }
        if (confirm)
            DialogHelper.showSuccessConfirmation(
                inflater!!,
                this.activity!!,
                message,
                this,
                7
            )
        else
            DialogHelper.showSuccessConfirmation(
                inflater!!,
                this.activity!!,
                message,
                this,
                8
            )
    }

    // request codes are the ones passed to the confirmation dialogs above
    override fun onPositive(requestCode: Int) {
        // Codes 5 to 8 replay the stored action on pendingFeedId; code 9 and any other code do
        // nothing.
        if (requestCode == 5) {
            viewModel.like(pendingFeedId)
        } else if (requestCode == 6) {
            viewModel.unlike(pendingFeedId)
        } else if (requestCode == 7)
            viewModel.bookmark(pendingFeedId)
        else if (requestCode == 8)
            viewModel.unbookmark(pendingFeedId)
    }

    /**
     * Cancelling does nothing, and the pending fields stay set until the next WithDetails call
     * overwrites them.
     */
    override fun onNegative(requestCode: Int) {

    }

}
