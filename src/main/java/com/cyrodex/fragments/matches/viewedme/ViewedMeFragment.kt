/*
 * Shows a paged list of profiles with pull-to-refresh, loads more pages on scroll, and shows an
 * upsell prompt when a response is not marked premium. onCreate injects the API, builds the
 * presenter and creates the adapter over one shared mutable list. onCreateView wires the views and
 * requests page "1". Results come back through onSearchResult and failures through onSearchError;
 * both update the views on the UI thread and clear loadingMore. That flag keeps the scroll
 * listener from asking for another page while a request is pending, and searchResponse keeps the
 * latest response, whose next link picks the following page.
 */
package com.cyrodex.fragments.matches.viewedme

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.adapters.SearchAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.ResultsItemSearch
import com.cyrodex.models.SearchProfile
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.RecyclerItemTouchListener

import javax.inject.Inject

class ViewedMeFragment : BaseFragment<ViewedMePresenter<*>>() , ViewedMeView{


    // API
    @Inject lateinit var api: AccountOpsApi

    // For adapter
    private lateinit var adapter: SearchAdapter
    /**
     * The adapter is built over this same list, so appending or clearing it followed by
     * notifyDataSetChanged is how rows change; only a refresh clears it.
     */
    private lateinit var mSearchItems: MutableList<ResultsItemSearch>
    private lateinit var mLayoutManager : LinearLayoutManager
    /**
     * Each onSearchResult overwrites this, and loadNextPage reads its next link, so it must have
     * been set before a page load is triggered.
     */
    private lateinit var searchResponse : SearchProfile

    private lateinit var premiumLayout : LinearLayout
    private lateinit var textViewUpsell : TextView

    /**
     * Set true when a refresh or next page is requested and reset to false only when a result or
     * error callback runs.
     */
    private var loadingMore : Boolean = false

    // For UI
    private lateinit var btnUpgrade: Button
    var swipeRefresher: SwipeRefreshLayout? = null
        private set
    private lateinit var noDataLayout: RelativeLayout
    private lateinit var textThatsAllMessage: TextView
    private lateinit var noDataText: TextView
    private lateinit var textViewDecs : TextView

    private lateinit var progressLoader: LinearLayout
    private var progressGif: ImageView? = null


    /**
     * Does nothing when next is null, which marks the last page. For a next link of "list?page=3"
     * the value sent is "3". substringAfter splits at the first '=' and returns the whole string
     * when the link has no '='.
     */
    fun loadNextPage(){
        var next = searchResponse.next
        if (next != null){
            loadingMore = true
            // the page to request follows the '=' of the next-page link
            val value = next.substringAfter("=")
            viewModel.search(value)
        }

    }
    //
    //  ─── SHOW PROGRESSS ─────────────────────────────────────────────────────────────
    //
    fun showProgress(){
        progressLoader.visibility = View.VISIBLE
        // Needs progressGif, which is set in onCreateView, so it is only valid once the view
        // exists; the spinner gif skips the disk cache.
        Glide.with(activity!!)
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent)
            .into(progressGif!!)
    }

    //
    //  ─── HIDE PROGRESSS ─────────────────────────────────────────────────────────────
    //
    fun hideProgress(){
        progressLoader.visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The api field is lateinit, so injection has to happen before the presenter is
        // constructed on the next line.
        Kumneger.component.inject(this)
        val fragmentManager = activity!!.supportFragmentManager
        viewModel = ViewedMePresenter<ViewedMeView>(api, this)

        // Created in onCreate rather than onCreateView, so the list and adapter outlive a
        // recreated view, and the new RecyclerView shows the same items.
        mSearchItems = ArrayList()
        adapter = SearchAdapter(mSearchItems, activity!!)


        val requestOptions = RequestOptions()
            .centerCrop().placeholder(ImageUtils.avatarMale(context))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view : View = inflater.inflate(R.layout.fragment_viewed_me, container,false)

        progressGif = view.findViewById<ImageView>(R.id.progrssGif)
        premiumLayout = view.findViewById<LinearLayout>(R.id.layout_premium_prompt)
        textViewUpsell = view.findViewById<TextView>(R.id.textView_prompt)
        val relativeLayout = view.findViewById<RelativeLayout>(R.id.layout_parent)
        btnUpgrade = view.findViewById<Button>(R.id.btn_upgrade)
        noDataLayout = view.findViewById<RelativeLayout>(R.id.noDataLayout)
        textThatsAllMessage = view.findViewById<TextView>(R.id.tvThatsAllMessage)
        noDataText = view.findViewById<TextView>(R.id.noDataText)
        textViewDecs = view.findViewById<TextView>(R.id.textView_decs)


        progressLoader = view.findViewById<LinearLayout>(R.id.progress)

        mLayoutManager = LinearLayoutManager(activity)

        // The one adapter from onCreate is attached here; a fixed size lets the RecyclerView skip
        // re-measuring itself when items change.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView_search).also {
            it.setHasFixedSize(true)
            it.layoutManager = mLayoutManager
            it.isNestedScrollingEnabled = false
            it.adapter = adapter

        }


        swipeRefresher = view.findViewById<SwipeRefreshLayout>(R.id.swipRefresher)
        swipeRefresher?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // The list is emptied before page 1 is requested because results are appended,
                // never replaced. The adapter is told at once, and loadingMore is set as for a page
                // load so the scroll listener asks for no next page of the old list meanwhile.
                mSearchItems.clear()
                adapter.notifyDataSetChanged()
                loadingMore = true
                viewModel.search("1")
            }

        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = recyclerView.layoutManager!!.itemCount


                var lastVisibleItem  = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()

                var firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                // Pull-to-refresh is allowed only while the first row is at the top, so a downward
                // drag mid-list scrolls instead of refreshing.
                swipeRefresher?.setEnabled(firstVisibleItem == 0)

                // True once the last visible row is the final item, e.g. 20 items with last
                // visible index 19 gives 20 <= 20. An empty list gives 0 <= -1 + 1, which is also
                // true.
                if(totalItemCount <= (lastVisibleItem + 1)) {
                    if (!loadingMore){
                        loadNextPage()
                    }

                }
            }
        })

        btnUpgrade.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 13))
            }
        })




        //
        //  ─── ON ITEM CLICKED ────────────────────────────────────────────────────────────
        //
        val clickListener = object  : RecyclerItemTouchListener.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Guards against positions outside the list, such as a negative index or a tap
                // that arrives after a refresh has emptied the list.
                if (position >= 0){
                    if (mSearchItems.size > 0){
                        if (position < mSearchItems.size){
                            // Opens the profile with the item's id passed as a string extra.
                            startActivity(Intent(activity , ProfileActivity::class.java).putExtra("id" ,mSearchItems[position].id.toString()))
                        }
                    }
                }

            }

            // Long presses are ignored.
            override fun onItemLongClick(view: View?, position: Int) {

            }

        }


        recyclerView.addOnItemTouchListener(RecyclerItemTouchListener(activity!!,recyclerView,clickListener))

        // The first load shows the full-screen spinner; refreshes use the swipe indicator instead,
        // and hideProgress runs on either callback.
        showProgress()
        viewModel.search("1")


        return view
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    //
    //  ─── ON SEARCH RESULT ─────────────────────────────────────────────────────
    //
    override fun onSearchResult(response : SearchProfile?) {
        // The response must be non-null and must carry a premium value, because both are
        // force-unwrapped.
        searchResponse = response!!
        // Results may arrive off the main thread, so all view changes run on the UI thread; if the
        // fragment has no activity, the whole update, including the loadingMore reset, is skipped.
        activity?.runOnUiThread {
            if (response.premium!!){
                var mResult = searchResponse.results
                if (mResult != null){
                    // An empty page appends nothing and hides the end-of-list message, leaving the
                    // current list and layouts as they are.
                    if (mResult.size == 0){
                        textThatsAllMessage.visibility = View.GONE
                    }else {
                        swipeRefresher?.visibility = View.VISIBLE
                        textThatsAllMessage.visibility = View.VISIBLE
                        mSearchItems.addAll(response.results!!)
                        adapter.notifyDataSetChanged()
                        premiumLayout.visibility = View.GONE
                    }
                }else {
                    // Null results are treated like a non-empty page: the list is shown and
                    // orEmpty appends nothing.
                    swipeRefresher?.visibility = View.VISIBLE
                    textThatsAllMessage.visibility = View.VISIBLE
                    mSearchItems.addAll(response.results.orEmpty())
                    adapter.notifyDataSetChanged()
                    premiumLayout.visibility = View.GONE
                }

                if (response.subtitle != null){
                    textViewDecs.visibility = View.VISIBLE
                    textViewDecs.text = response.subtitle
                }
                if (response.subtitle_color != null){
                    // The color arrives without a leading '#', e.g. "FF0000" becomes "#FF0000";
                    // Color.parseColor throws on a string it cannot parse.
                    textViewDecs.setTextColor(Color.parseColor("#" + response.subtitle_color))
                }else {
                    textViewDecs.setTextColor(resources.getColor(R.color.black))
                }

            }else {
                // A non-premium response replaces the list with the upsell prompt and the no-data
                // layout; its results are not added.
                textViewUpsell.text = response.upsell
                swipeRefresher?.visibility = View.GONE
                premiumLayout.visibility = View.VISIBLE
                noDataLayout.visibility = View.VISIBLE

                if (response.countMessage != null){
                    noDataText.text = response.countMessage
                }
            }
            // Runs in both branches, so a later scroll to the end can request the next page and
            // the refresh indicator stops.
            loadingMore = false
            swipeRefresher?.setRefreshing(loadingMore)
            hideProgress()
        }
    }


    //
    //  ─── ON SEARCH ERROR ────────────────────────────────────────────────────────────
    //
    override fun onSearchError(message: String) {
        activity?.runOnUiThread {
            hideProgress()
            // On failure the list is kept as it is, and only the loading state and messages are
            // cleared.
            noDataText.visibility = View.INVISIBLE
            textThatsAllMessage.visibility = View.GONE
            loadingMore = false
            swipeRefresher?.setRefreshing(loadingMore)
            // An empty message still resets the loading state but shows no dialog.
            if (message.isNotEmpty()){
                DialogHelper.showErrorMessage(activity, message)
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }

}
