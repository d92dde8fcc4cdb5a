/*
 * Shows a RecyclerView of profiles, loading page "1" when the view is created or pulled to refresh
 * and the next page when scrolling reaches the last row. The presenter calls showResults or
 * showError off the main thread; each moves to the UI thread, appends rows or reports the error,
 * hides the spinner and clears loading. That flag keeps the scroll listener from starting a
 * request while one is pending, and searchResponse keeps the latest page, whose next link picks
 * the following request.
 */
package com.cyrodex.fragments.matches.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.Kumneger
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.adapters.SearchAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.ResultsItemSearch
import com.cyrodex.models.SearchProfile
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.RecyclerItemTouchListener
import javax.inject.Inject

class SearchFragment : BaseFragment<SearchPresenter<*>>(), com.cyrodex.fragments.matches.search.SearchView {
    @Inject
    lateinit var api: AccountOpsApi
    private lateinit var adapter: SearchAdapter
    /**
     * Same list instance the adapter displays, so every clear or addAll here is followed by
     * notifyDataSetChanged, which this class does on the UI thread.
     */
    private lateinit var mSearchItems: MutableList<ResultsItemSearch>
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Latest page received; loadNextPage reads its next link, so showResults must have set it
     * before that call.
     */
    private lateinit var searchResponse: SearchProfile
    /**
     * True from each search call until showResults or showError clears it; the scroll listener
     * starts no page load while it is set.
     */
    private var loading = false
    /**
     * Null until onCreateView looks it up, and stays null if the layout lacks that id; every use
     * checks for null.
     */
    var swipeRefresher: SwipeRefreshLayout? = null
        private set
    private lateinit var textThatsAllMessage: TextView
    private lateinit var progressLoader: LinearLayout
    private var progressGif: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        val fragmentManager = activity!!.supportFragmentManager
        viewModel = SearchPresenter(
            api,
            this
        )
        mSearchItems = ArrayList()
        adapter = SearchAdapter(mSearchItems, activity!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_match_profiles, container, false)
        mLayoutManager = LinearLayoutManager(activity)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView_search)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        textThatsAllMessage = view.findViewById(R.id.tvThatsAllMessage)
        progressGif = view.findViewById(R.id.progrssGif)
        swipeRefresher = view.findViewById(R.id.swipRefresher)
        if (swipeRefresher != null) swipeRefresher!!.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clearing first makes page "1" replace the old rows instead of being appended to
                // them. The adapter is told at once, and loading is set as for a page load so the
                // scroll listener asks for no next page of the old list before page "1" arrives.
                mSearchItems.clear()
                adapter.notifyDataSetChanged()
                loading = true
                viewModel.search("1")
            }
        })
        progressLoader = view.findViewById(R.id.progressLayout)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = recyclerView
                    .layoutManager!!.itemCount
                val lastVisible =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!
                        .findLastVisibleItemPosition()
                val firstVisible =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!
                        .findFirstVisibleItemPosition()
                // Refresh is allowed only while the first row is on screen, so a downward swipe
                // mid-list scrolls instead; with no rows the position is -1 and refresh is off.
                if (swipeRefresher != null) {
                    swipeRefresher!!.isEnabled = firstVisible == 0
                }
                // Fires once the last row is visible: 20 rows with last visible index 19 gives 20
                // <= 20. An empty list gives 0 <= 0 and fires too, but only while loading is
                // false.
                if (totalItemCount <= lastVisible + 1 && !loading) {
                    loadNextPage()
                }
            }
        })
        recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(activity!!,
                recyclerView, object : RecyclerItemTouchListener.ItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Rejects a negative position and any position beyond a list that a
                        // refresh has just cleared.
                        if (position >= 0 && mSearchItems != null && mSearchItems.size > 0) {
                            if (position < mSearchItems.size) {
                                startActivity(Intent(getActivity(), ProfileActivity::class.java)
                                        .putExtra("id",
                                            mSearchItems[position].id.toString()))
                            }
                        }
                    }

                    override fun onItemLongClick(view: View?, position: Int) {}
                })
        )
        // The spinner stays up until the first response or error arrives. The list outlives a
        // re-created view, so it is emptied before page "1" is appended, and loading is set so the
        // scroll listener reads no response before the first one arrives.
        mSearchItems.clear()
        loading = true
        showProgress()
        viewModel.search("1")
        return view
    }

    fun loadNextPage() {
        val next = searchResponse.next
        // A null next link means there are no more pages, so loading stays false and nothing is
        // requested. For example, a link ending in "?page=3" requests "3"; with no "=" indexOf
        // gives -1 and the whole link is sent.
        if (next != null) {
            loading = true
            // the page to load is the value after "=" in the next-page link
            viewModel.search(next.substring(next.indexOf("=") + 1))
        }
    }

    /**
     * Called by the presenter off the main thread; the page is stored at once and the list update
     * is posted to the UI thread. A null response throws before anything is posted.
     */
    override fun showResults(searchResponse: SearchProfile?) {
        this.searchResponse = searchResponse!!
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (searchResponse.results!!.size == 0) {
                    textThatsAllMessage.setVisibility(View.GONE)
                } else {
                    textThatsAllMessage.visibility = View.VISIBLE
                }
                mSearchItems.addAll(searchResponse.results!!)
                adapter.notifyDataSetChanged()
                hideProgress()
                // Clearing loading re-arms the scroll listener for the next page and stops the
                // refresh animation.
                loading = false
                if (swipeRefresher != null) swipeRefresher!!.isRefreshing = loading
            }
        })
    }

    /**
     * An empty message, which the presenter sends for an HTTP 403, resets the loading state
     * without showing a dialog.
     */
    override fun showError(message: String) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                hideProgress()
                loading = false
                if (swipeRefresher != null) swipeRefresher!!.isRefreshing = loading
                if (message.isNotEmpty()) {
                    DialogHelper.showErrorMessage(getActivity(), message)
                }
            }
        })
    }

    /**
     * Needs onCreateView to have run, since progressLoader and progressGif are set there; the GIF
     * skips the disk cache.
     */
    fun showProgress() {
        progressLoader.visibility = View.VISIBLE
        Glide.with(activity!!).asGif().diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent)
            .into(progressGif!!)
    }

    fun hideProgress() {
        progressLoader.visibility = View.GONE
    }
}
