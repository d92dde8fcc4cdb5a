/*
 * Shows a paged, scrolling list of profiles loaded through SearchProfilesPresenter, and opens
 * ProfileActivity when a row is tapped. Pages arrive in showSearchProfiles and are appended to
 * mSearchItems, the list the adapter reads. Each response is kept in searchResponse, and
 * loadNextPage follows its next link when the scroll listener reaches the last item. The
 * loadingMore flag is shared by the scroll listener, pull-to-refresh and both presenter callbacks,
 * so no next-page request starts while a page load marked by it is pending. Responses and errors
 * clear the flag, and presenter callbacks switch to the UI thread before touching views.
 */
package com.cyrodex.fragments.matches.search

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
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.adapters.SearchAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.ResultsItemSearch
import com.cyrodex.models.SearchProfile
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.RecyclerItemTouchListener
import javax.inject.Inject

class SearchProfilesFragment : BaseFragment<SearchProfilesPresenter<*>>(), SearchProfilesView {

    @Inject
    lateinit var api: AccountOpsApi

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mSearchItems: MutableList<ResultsItemSearch>
    private lateinit var adapter: SearchAdapter
    /**
     * This is true from a next-page or refresh request until showSearchProfiles or showError
     * resets it.
     */
    private var loadingMore = false

    /**
     * This is null until onCreateView finds it. Outside code can read it but cannot replace it.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
        private set

    /**
     * This holds the latest page received. Only its next link is used, by loadNextPage.
     */
    private lateinit var searchResponse: SearchProfile

    private lateinit var textThatsAllMessage: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        val fm = activity!!.supportFragmentManager
        // The presenter takes the injected api, so it has to be built after the inject call.
        viewModel = SearchProfilesPresenter<SearchProfilesView>(api, this)

        mSearchItems = mutableListOf()
        // The adapter reads mSearchItems directly, so appends and clears need a notify call
        // afterwards.
        adapter = SearchAdapter(mSearchItems, activity!!)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val myView = inflater.inflate(R.layout.fragment_match_profiles, container, false)

        mLayoutManager = LinearLayoutManager(activity)
        textThatsAllMessage = myView.findViewById(R.id.tvThatsAllMessage)

        val recyclerView = myView.findViewById<RecyclerView>(R.id.recyclerView_search)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.isNestedScrollingEnabled = false

        recyclerView.adapter = adapter

        swipeRefreshLayout = myView.findViewById(R.id.swipRefresher)
        // Pull-to-refresh drops the current items and starts again from page one. The adapter is
        // told at once, and loadingMore is set as for a page load so the scroll listener asks for no
        // next page of the old list before page one arrives.
        swipeRefreshLayout?.setOnRefreshListener {
            mSearchItems.clear()
            adapter.notifyDataSetChanged()
            loadingMore = true
            viewModel.loadSearchProfiles("1")
        }


        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager!!
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()

                // only enable refreshing if we've scrolled to the top
                swipeRefreshLayout?.setEnabled(firstVisibleItemPosition == 0)

                // Holds once the last visible position reaches totalItemCount. For example, with
                // 10 and a last position of 9, 10 <= 9 + 1 and the next page is requested.
                if(totalItemCount <= (lastVisibleItemPosition+1)){
                    // A next page is requested only when no page load marked by loadingMore is
                    // still pending.
                    if(!loadingMore){
                        loadNextPage()
                    }
                }

            }
        })

        recyclerView.addOnItemTouchListener(
                RecyclerItemTouchListener(
                        activity!!, recyclerView,
                        object : RecyclerItemTouchListener.ItemClickListener {
                            override fun onItemClick(view: View, position: Int) {
                                // Taps outside the list's bounds are ignored. For example, with 5
                                // items, positions -1 and 5 both return here.
                                if (position < 0 || mSearchItems.size <= 0 || position >= mSearchItems.size)
                                    return
                                else {
                                    // The id is passed as text through a string template, whatever
                                    // its type.
                                    startActivity(Intent(activity, ProfileActivity::class.java).putExtra("id", "${mSearchItems[position].id}"))
                                }
                            }

                            override fun onItemLongClick(view: View?, position: Int) {

                            }
                        }
                )
        )
        (activity as MainActivity?)?.showProgressLoader()
        // The first page is requested as soon as the view is created. The list outlives a re-created
        // view, so it is emptied first and page one is not appended to the kept items.
        mSearchItems.clear()
        viewModel.loadSearchProfiles("1")
        return myView
    }

    /**
     * The response must not be null: the !! throws before any UI work is posted.
     */
    override fun showSearchProfiles(search: SearchProfile?) {
        searchResponse = search!!

        activity?.runOnUiThread {

            val searchItems = search.results!!
            // The end-of-list message is hidden for an empty page and shown when the page has
            // results.
            if (searchItems.size == 0) {
                textThatsAllMessage.visibility = TextView.GONE
            } else {
                textThatsAllMessage.visibility = TextView.VISIBLE
            }

            // Pages are appended in arrival order. A refresh empties the list first, so page one
            // then starts a fresh list.
            mSearchItems.addAll(search.results!!)
            adapter.notifyDataSetChanged()

            (activity as MainActivity?)?.hideProgressLoader()
            // This ends the current load and stops the refresh spinner.
            loadingMore = false
            swipeRefreshLayout?.setRefreshing(loadingMore)
        }
    }

    override fun releaseViews() {

    }

    /**
     * The page value is the text after the first "=" in the next link; for example, "?page=3"
     * gives "3". When next is null, as on the last page, nothing is requested and loadingMore
     * stays unchanged.
     */
    fun loadNextPage() {
        searchResponse.next?.let {
            loadingMore = true
            viewModel.loadSearchProfiles(it.substringAfter("="))
        }

    }

    /**
     * Clearing loadingMore lets a later scroll try the next page again. An empty message, as the
     * presenter sends for a 403, skips the dialog.
     */
    override fun showError(message: String) {
        activity?.runOnUiThread {

            (activity as MainActivity?)?.hideProgressLoader()
            loadingMore = false
            swipeRefreshLayout?.setRefreshing(loadingMore)

            if (message.length != 0)
                DialogHelper.instance.showErrorMessage(activity, message)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
