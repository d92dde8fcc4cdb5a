/*
 * Fragment that shows paged search results in a RecyclerView, with pull-to-refresh, a
 * match-preferences button and an optional YouTube video header. onCreateView wires the views and
 * asks SearchPresenter for page "1"; results come back through showSearchResults, which appends
 * them to mSearchItems, and failures come back through showError. The loading flag and the last
 * SearchProfile in searchResponse are shared by these callbacks and the scroll listener: reaching
 * the end of the list with loading false calls loadNextPage, which requests the page named in the
 * response's next link. Refresh clears the list and starts again from page "1".
 */
package com.cyrodex.fragments.matches.results

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.activities.ProfileActivity
import com.cyrodex.adapters.SearchResultsAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.ResultsItemSearch
import com.cyrodex.models.SearchProfile
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.Prefs
import com.cyrodex.utilities.RecyclerItemTouchListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import javax.inject.Inject

class SearchFragment : BaseFragment<SearchPresenter<*>>(), SearchView {

    /**
     * Set by Kumneger.component.inject in onCreate, which has to happen before the presenter is
     * built there.
     */
    @Inject
    lateinit var api: AccountOpsApi
    private lateinit var adapter: SearchResultsAdapter
    /**
     * The same list object is passed to the adapter in onCreate; pages are appended to it and
     * refresh clears it, and each change is followed by notifyDataSetChanged.
     */
    private lateinit var mSearchItems: MutableList<ResultsItemSearch>
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * True from a page request until its result or error arrives; the scroll listener checks it so
     * that repeated scroll events do not request the same next page again.
     */
    private var loading: Boolean = false
    var swipRefresher: SwipeRefreshLayout? = null
        private set
    private lateinit var textThatsAllMessage: TextView
    private lateinit var buttonMatchPref: TextView
    private lateinit var layoutHeader: RelativeLayout
    private lateinit var textViewMatchPref: TextView
    private var progressLayout: LinearLayout? = null
    private var progrssGif: ImageView? = null
    var youTubePlayerView: YouTubePlayerView? = null
        private set
    var youTubeThumbnail: ImageView? = null
        private set
    /**
     * The last page response; loadNextPage reads its next link, so showSearchResults must have set
     * it before any next-page request.
     */
    private lateinit var searchResponse: SearchProfile


    fun hideProgress() {
        if (progressLayout != null)
            progressLayout!!.visibility = View.GONE
    }

    /**
     * Takes the text after the first '=' of the next link, so a next of ?page=3 requests "3"; a
     * null next means there is no further page, and nothing is requested.
     */
    fun loadNextPage() {
        val next = searchResponse.next
        if (next != null) {
            loading = true
            viewModel.search(next.substringAfter("="))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter line, which reads the lateinit api.
        Kumneger.component.inject(this)
        viewModel = SearchPresenter<SearchView>(api, this)
        mSearchItems = ArrayList()
        adapter = SearchResultsAdapter(mSearchItems, activity!!)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_match_profiles, container, false)
        mLayoutManager = LinearLayoutManager(activity)
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerView_search)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = mLayoutManager
        recycler.isNestedScrollingEnabled = false
        recycler.adapter = adapter
        progrssGif = view.findViewById(R.id.progrssGif)
        textThatsAllMessage = view.findViewById(R.id.tvThatsAllMessage)
        buttonMatchPref = view.findViewById(R.id.btn_match_pref)
        buttonMatchPref.visibility = View.VISIBLE
        layoutHeader = view.findViewById(R.id.layout_header)
        textViewMatchPref = view.findViewById(R.id.textView_match_pref)
        progressLayout = view.findViewById(R.id.progressLayout)
        youTubePlayerView = view.findViewById(R.id.youTubePlayerView)
        youTubeThumbnail = view.findViewById(R.id.youTubeThumbnail)
        swipRefresher = view.findViewById(R.id.swipRefresher)
        swipRefresher?.setOnRefreshListener {
            // The adapter is told of the cleared items at once, and loading is set as for a page load
            // so the scroll listener asks for no next page of the old list before page 1 arrives.
            mSearchItems.clear()
            adapter.notifyDataSetChanged()
            loading = true
            viewModel.search("1")
        }


        // The header is shown when the search_enabled preference is false or has never been set.
        if (!Prefs.getBool("search_enabled", false)) {
            layoutHeader.visibility = View.VISIBLE
        }


        view.findViewById<View>(R.id.btn_match_pref).setOnClickListener {
            Intent(activity, CommonActivity::class.java).apply {
                putExtra("mode", 1)
                startActivity(this)
            }
        }

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = recyclerView.layoutManager!!.itemCount
                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                // Pull-to-refresh only while the list is scrolled to the top
                swipRefresher?.isEnabled = firstVisibleItemPosition == 0
                // The last item is visible when lastVisible + 1 reaches the item count: with 20
                // items and position 19 visible, 20 <= 20 holds and the next page loads.
                if (totalItemCount <= lastVisibleItemPosition + 1 && !loading) {
                    loadNextPage()

                }
            }
        })

        recycler.addOnItemTouchListener(
                RecyclerItemTouchListener(activity!!, recycler, object : RecyclerItemTouchListener.ItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Positions outside the current list, such as negative ones or ones from
                        // before a refresh emptied it, are ignored.
                        if (position < 0 || mSearchItems.size == 0 || position >= mSearchItems.size) return
                        val intent = Intent(activity, ProfileActivity::class.java)
                        val searchItem = mSearchItems[position]
                        // The profile id goes to ProfileActivity as a string extra under "id".
                        intent.putExtra("id", searchItem.id.toString())
                        startActivity(intent)
                    }

                    override fun onItemLongClick(view: View?, position: Int) {
                    }
                })
        )

        // Progress is shown before the first request so the spinner covers the wait for page 1.
        showProgress()
        viewModel.search("1")
        return view
    }

    fun showProgress() {
        if (progressLayout != null) {
            progressLayout!!.visibility = View.VISIBLE
        }
        // The spinner GIF is loaded without disk caching; progrssGif must already be bound, so
        // this works only after onCreateView has found it.
        val requestBuilder = Glide.with(activity!!)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(R.drawable.spinner_transparent)
        requestBuilder.into(progrssGif!!)
    }

    override fun showSearchResults(response: SearchProfile?) {
        // Stored before the UI hop so loadNextPage sees the newest next link even if the UI block
        // is skipped; a null response throws here.
        this.searchResponse = response!!
        if (activity != null) {
            // The presenter may call back off the main thread, and isAdded skips the update once
            // the fragment is detached.
            activity?.runOnUiThread {
                if (isAdded) {

                    // The that's-all message is hidden for an empty page and shown whenever the
                    // page has results.
                    if (response.results!!.size == 0) textThatsAllMessage.visibility = View.GONE else {
                        textThatsAllMessage.visibility = View.VISIBLE
                    }
                    if (response.subtitle != null) {
                        textViewMatchPref.visibility = View.VISIBLE
                        textViewMatchPref.text = response.subtitle
                    }
                    if (response.subtitle_color != null) {
                        // The colour arrives without a leading '#', so FF0000 becomes #FF0000; a
                        // value parseColor cannot read throws IllegalArgumentException.
                        textViewMatchPref.setTextColor(Color.parseColor("#" + response.subtitle_color))
                    } else {
                        textViewMatchPref.setTextColor(resources.getColor(R.color.black))

                    }

                    if (response.video != null && response.video.toString().isNotEmpty()) {
                        youTubePlayerView?.visibility = View.VISIBLE
                        youTubeThumbnail?.visibility = View.GONE
                        // The video id is the v query parameter, so watch?v=abc123 gives abc123;
                        // without that parameter the id is empty and onReady shows a toast instead
                        // of cueing.
                        val videoId: String? = Uri.parse(response?.video).getQueryParameter("v") ?: ""
                        youTubePlayerView?.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {

                            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                                super.onStateChange(youTubePlayer, state)
                                if (state != PlayerConstants.PlayerState.PLAYING) {
                                    if (state == PlayerConstants.PlayerState.ENDED) {
                                    }
                                }
                            }


                            override fun onReady(youTubePlayer: YouTubePlayer) {
                                youTubePlayer.seekTo(1f)
                                if (!videoId.isNullOrBlank()) {
                                    // cueVideo loads the video without starting playback.
                                    youTubePlayer.cueVideo(videoId, 0f)
                                } else {
                                    Toast.makeText(context, "Error in playing video", Toast.LENGTH_SHORT).show()
                                }
                                super.onReady(youTubePlayer)
                            }
                        }
                        )
                    }


                    val resultsItemList = response.results!!
                    // New results are appended, not swapped in, so pages build up until a refresh
                    // clears the list.
                    mSearchItems.addAll(resultsItemList)
                    adapter.notifyDataSetChanged()
                    hideProgress()
                    // Clearing loading lets the scroll listener request pages again, and through
                    // isRefreshing it stops the pull-to-refresh spinner.
                    loading = false
                    swipRefresher?.isRefreshing = loading
                }
            }
        }
    }

    override fun showError(message: String) {
        if (activity != null) {
            activity?.runOnUiThread {
                hideProgress()
                // Resetting loading after a failure lets the next scroll to the end try the page
                // request again.
                loading = false
                swipRefresher?.isRefreshing = loading
                // An empty message skips the dialog, so a caller can stop the spinners without
                // showing anything.
                if (message.isNotEmpty()) {
                    DialogHelper.showErrorMessage(activity, message)
                }
            }
        }
    }
}
