/*
 * Shows a paged list of profile search results, with pull-to-refresh and more pages loaded on
 * scroll. The fragment builds a SearchPresenter with itself as the view. Every load goes through
 * the presenter's search call, which answers through showResults or showError. Results are
 * appended to searchItems, so each fresh load from page 1 clears that list first. The loading flag
 * is set before each request and cleared by either callback, which keeps the scroll listener from
 * asking for the same next page twice.
 */
package com.cyrodex.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.adapters.SearchResultsAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.events.EventBus
import com.cyrodex.events.UpdateEvent
import com.cyrodex.models.ResultsItemSearch
import com.cyrodex.models.SearchProfile
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.RecyclerItemTouchListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SearchFragment : BaseFragment<SearchPresenter<*>>(), SearchView {
    @Inject
    lateinit var api: AccountOpsApi
    private lateinit var adapter: SearchResultsAdapter
    private lateinit var searchItems: MutableList<ResultsItemSearch>
    private lateinit var matchesCount: TextView
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Last page received. loadNextPage reads its next link, so showResults must have set it before
     * paging can start.
     */
    private lateinit var searchResponse: SearchProfile
    private lateinit var eventDisposable: Disposable
    /**
     * True from a page request until showResults or showError clears it. While it is true,
     * reaching the end of the list requests nothing.
     */
    private var loading: Boolean = false
    private var selectedPosition: Int = 0
    private var swipeRefresh: SwipeRefreshLayout? = null

    private lateinit var textThatsAllMessage: TextView

    fun getSwipeRefresh(): SwipeRefreshLayout? {
        return swipeRefresh
    }

    /**
     * Injection must come before the presenter is built, because the presenter takes the injected
     * api.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Kumneger.component.inject(this)

        activity!!.supportFragmentManager

        viewModel = SearchPresenter<SearchView>(api, this)
        searchItems = ArrayList()
        adapter = SearchResultsAdapter(searchItems, activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_search, container, false)

        matchesCount = view.findViewById(R.id.matches_count)
        layoutManager = LinearLayoutManager(activity)
        textThatsAllMessage = view.findViewById(R.id.tvThatsAllMessage)

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView_search)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter

        swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipRefresher)
        swipeRefresh?.setOnRefreshListener {
            // The list is cleared first because showResults appends, so page 1 replaces the old
            // rows instead of following them. The adapter is told at once, and loading is set as for
            // a page load so the scroll listener asks for no next page of the old list meanwhile.
            searchItems.clear()
            adapter.notifyDataSetChanged()
            loading = true
            viewModel.search("1")
        }

        view.findViewById<View>(R.id.btn_match_pref).setOnClickListener {
            startActivity(Intent(activity, CommonActivity::class.java)
                    .putExtra("mode", 1))
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = recyclerView.layoutManager!!.itemCount
                val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()

                // Pull-to-refresh is enabled only while the top row is visible, so a pull from the
                // middle of the list starts no refresh.
                swipeRefresh?.isEnabled = firstVisibleItem == 0

                // True once the last row is on screen. For example, with 20 rows and last visible
                // position 19, the test is 20 <= 20.
                if (totalItemCount <= lastVisibleItem + 1) {
                    if (!loading)
                        loadNextPage()
                }
            }
        })

        // A tap opens the tapped profile and passes its id as a string extra.
        recyclerView.addOnItemTouchListener(RecyclerItemTouchListener(activity!!, recyclerView, object : RecyclerItemTouchListener.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Positions outside the list, as for a row still shown after a refresh, are ignored.
                if (position < 0 || position >= searchItems.size) return
                selectedPosition = position
                startActivity(Intent(activity, ProfileActivity::class.java)
                        .putExtra("id", searchItems[position].id.toString()))
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        }))

        // Another screen can post refresh_content to reload page 1. This subscription lasts until
        // onDestroy.
        eventDisposable = EventBus.observe(UpdateEvent::class.java)
                .subscribe(Consumer {
                    if (it.message == "refresh_content") {
                        (activity as MainActivity?)?.showProgressLoader()
                        searchItems.clear()
                        viewModel.search("1")
                    }
                })
        return view
    }

    /**
     * Ends the event subscription made in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!eventDisposable.isDisposed) {
            eventDisposable.dispose()
        }
    }

    /**
     * Every resume reloads from page 1, including the first one and a return from a profile, so
     * pages loaded earlier are dropped.
     */
    override fun onResume() {
        super.onResume()
        searchItems.clear()
        adapter.notifyDataSetChanged()
        (activity as MainActivity?)?.showProgressLoader()
        viewModel.search("1")
    }

    fun loadNextPage() {
        // A null next link marks the last page, so nothing is requested and loading stays false. A
        // link ending in page=3 requests page 3.
        val next = searchResponse.next
        if (next != null) {
            loading = true
            // the page number follows "=" in the next-page link
            viewModel.search(next.substringAfter("="))
        }
    }

    override fun showResults(searchProfile: SearchProfile?) {
        // The response is stored even when the fragment is not added, so the next link stays
        // current.
        searchResponse = searchProfile!!
        if (isAdded) {
            activity?.runOnUiThread {
                matchesCount.text = getString(R.string.matches_count, searchProfile.count)
                matchesCount.visibility = View.VISIBLE

                if (searchProfile.results!!.size == 0) {
                    textThatsAllMessage.visibility = View.GONE
                } else {
                    textThatsAllMessage.visibility = View.VISIBLE
                }

                searchItems.addAll(searchProfile.results!!)
                adapter.notifyDataSetChanged()
                (activity as MainActivity?)?.hideProgressLoader()
                // Clearing loading here allows paging again, and the refresh spinner is stopped
                // along with it.
                loading = false
                swipeRefresh?.isRefreshing = loading
            }
        }
    }

    /**
     * Resets the same state as showResults so that paging and pull-to-refresh can be tried again.
     * The rows already shown are kept.
     */
    override fun showError(message: String) {
        activity?.runOnUiThread {

            (activity as MainActivity?)?.hideProgressLoader()
            matchesCount.visibility = View.INVISIBLE
            textThatsAllMessage.visibility = View.GONE
            loading = false
            swipeRefresh?.isRefreshing = loading
            if (message.isNotEmpty()) {
                DialogHelper.instance.showErrorMessage(getActivity(), message)
            }

        }
    }
}
