/*
 * Shows a paged inbox of conversation threads and keeps it current. On resume it clears the list
 * and asks InboxPresenter for page 1. The presenter answers through showInbox, which appends each
 * page, and scrolling to the end requests the page named in the last response's next link. Thirty
 * seconds after resume, a main-thread Handler begins re-fetching page 1 every 15 seconds through
 * showRefreshedInbox, which replaces the list only when the inbox cache id has changed. The
 * loadingMore flag is shared by paging, pull-to-refresh and polling, and it is cleared when a page
 * is shown or an error is reported.
 */
package com.cyrodex.inbox

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyrodex.Kumneger
import com.cyrodex.activities.ChatActivity
import com.cyrodex.activities.CommonActivity
import com.cyrodex.adapters.InboxAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.GetInbox
import com.cyrodex.models.ResultsItemInbox
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.RecyclerItemTouchListener
import javax.inject.Inject

class InboxFragment : BaseFragment<InboxPresenter<*>>(), InboxView {


    @Inject lateinit var api: AccountOpsApi

    /**************************** Inbox Properties */
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Backing list handed to the adapter; each change made to it below is followed by
     * notifyDataSetChanged, and rows may be null.
     */
    private lateinit var mInboxItems: MutableList<ResultsItemInbox?>
    private lateinit var adapter: InboxAdapter
    /**
     * Last response shown; loadNextPage reads its next link, so a response must have arrived
     * before paging starts.
     */
    private lateinit var inboxResponse: GetInbox

    private lateinit var premiumLayout: LinearLayout
    private lateinit var textViewUpsell: TextView
    private lateinit var noDataLayout: RelativeLayout
    private lateinit var textThatsAllMessage: TextView


    private var pollHandler: Handler? = null
    private var pollRunnable: Runnable? = null
    /**
     * Set while a next-page load or a pull-to-refresh is pending; scroll paging and poll refreshes
     * are skipped while it is set.
     */
    private var loadingMore = false
    /**
     * True only from onResume until the first showInbox call, which uses it to check that
     * response.
     */
    private var polling = false

    private lateinit var progressLoader: LinearLayout

    private var swipeRefresher:SwipeRefreshLayout?=null
    /**
     * Cache id of the list on screen; refresh responses carrying the same id leave the list
     * untouched.
     */
    private  var inboxCacheId=""

    /**
     * Runs refreshInbox at once and then every 15 seconds by having the runnable re-post itself; a
     * poll is skipped, not queued, while loadingMore is set, and the cycle stops only when onPause
     * removes the handler's callbacks.
     */
    private fun startPolling() {
        // Replaces the handler from onResume, whose one delayed message has just run, so onPause's
        // removal reaches the polling runnable.
        pollHandler= Handler()
        pollRunnable = object : Runnable {
            override fun run() {
                Log.i("ambi_inbox"," pollForThreads runnable run : ")

                if(!loadingMore)
                    refreshInbox()

                pollHandler?.postDelayed(this, 15 * 1000L)
            }
        }
        pollHandler?.post(pollRunnable as Runnable)
    }
    private fun refreshInbox(){
        Log.i("ambi_inbox", "refreshInbox")
        // Always page 1; the answer comes back through showRefreshedInbox, not showInbox.
        viewModel.refreshInbox("1")
    }


    fun getSwipeRefresher(): SwipeRefreshLayout? = swipeRefresher


    fun  hideProgress(){
        progressLoader.visibility=View.GONE
    }

    /**
     * Requests the page after the last one shown; nothing happens when the response had no next
     * link.
     */
    fun  loadNextPage(){

        inboxResponse.next?.let {

            loadingMore=true
            // The page is the text after the first "=", so a next link ending in page=3 requests
            // "3".
            viewModel.loadInbox(it.substringAfter("="))
        }


    }

    /**
     * Needs onCreateView to have run, since progressGif and progressLoader are bound there;
     * onResume meets this.
     */
    fun  showProgress(){
        progressLoader.visibility=View.VISIBLE

        Glide
            .with(activity!!)
            .asGif()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(R.drawable.spinner_transparent)
            .into(progressGif!!)


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built, because the presenter takes api.
        Kumneger.component.inject(this)

        val fragmentManager = activity!!.supportFragmentManager
        // The presenter gets this fragment as its view, so its results come back to showInbox,
        // showRefreshedInbox and showError.
        viewModel= InboxPresenter<InboxView>(api,this)

        mInboxItems = ArrayList()
        adapter = InboxAdapter(mInboxItems,activity!!)

    }
    private var progressGif: ImageView?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View{
        val baseView= inflater.inflate(R.layout.fragment_inbox,container,false)


        premiumLayout=baseView.findViewById(R.id.layout_premium_prompt)
        textViewUpsell=baseView.findViewById(R.id.textView_prompt)
        noDataLayout=baseView.findViewById(R.id.noDataLayout)
        mLayoutManager = LinearLayoutManager(activity)
        textThatsAllMessage=baseView.findViewById(R.id.tvThatsAllMessage)

        progressGif=baseView.findViewById(R.id.progrssGif)
        progressLoader=baseView.findViewById(R.id.progress)
        val recyclerViewInbox: RecyclerView = baseView.findViewById(R.id.recyclerView_inbox)
        recyclerViewInbox.apply {
            setHasFixedSize(true)
            // use a linear layout manager
            layoutManager = mLayoutManager
            isNestedScrollingEnabled=false
            adapter = this@InboxFragment.adapter
        }


        swipeRefresher=baseView.findViewById(R.id.swipRefresher)

        swipeRefresher?.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener{
            override  fun onRefresh() {
                // showInbox appends, so the list is cleared first or page 1 would be duplicated.
                // loadingMore stays set until page 1 arrives, so the emptied list does not ask for
                // the old next page.
                mInboxItems.clear()
                adapter.notifyDataSetChanged()
                loadingMore=true

                viewModel.loadInbox("1")

            }
        })

        recyclerViewInbox.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val totalItemCount = recyclerView.layoutManager?.itemCount
                val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition()
                val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                // Pull-to-refresh works only while the first row is visible, so a downward drag
                // further down the list scrolls instead.
                getSwipeRefresher()?.isEnabled= firstVisibleItem == 0


                // Fires when the last row is in view: with 20 rows and last visible position 19,
                // 20 <= 20, so the next page is asked for.
                if (totalItemCount!! <= lastVisibleItem!! + 1) {
                    if(!loadingMore){
                        loadNextPage()
                    }

                }
            }
        })

        recyclerViewInbox.addOnItemTouchListener(
            RecyclerItemTouchListener(
                activity!!, recyclerViewInbox,object : RecyclerItemTouchListener.ItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Guards against positions that no longer match the list, such as a tap
                        // arriving just after it was cleared.
                        if(position>=0&&mInboxItems.size>0&&position<mInboxItems.size){

                            val thread:ResultsItemInbox? =mInboxItems[position]

                            val threadId = thread?.id.toString()
                            val recipientId = thread?.correspondent?.id
                            val name ="${thread?.correspondent?.first_name} ${thread?.correspondent?.last_name}"
                            val avatar =thread?.correspondent?.thumbnail
                            val lastSeen =thread?.lastMessageSent

                            startActivity(Intent(this@InboxFragment.activity, ChatActivity::class.java)
                                .putExtra("recipient_id", recipientId)
                                .putExtra("thread_id", threadId)
                                .putExtra("name", name)
                                .putExtra("avatar", avatar)
                                .putExtra("last_seen", lastSeen))
                        }
                    }



                    override fun onItemLongClick(view: View?, position: Int) {

                    }
                }))



        baseView.findViewById<View>(R.id.btn_upgrade).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(this@InboxFragment.activity, CommonActivity::class.java).putExtra("mode", 13))
            }
        })



        return baseView
    }

    override fun onPause() {
        super.onPause()
        Log.i("ambi_inbox"," onPause removeCallbacks(runnable) : ")
        // pollHandler holds the start still pending from onResume, or the polling that start
        // began; either is removed here.
        try {
            polling=false
            pollHandler?.removeCallbacksAndMessages(null)
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        showProgress()
        // Each resume starts over from page 1, so items kept from before the pause are dropped
        // rather than duplicated.
        mInboxItems.clear()
        adapter.notifyDataSetChanged()
        // Marks the upcoming page 1 response for the check at the top of showInbox.
        polling=true
        viewModel.loadInbox("1")


        pollHandler = Handler()
        // Polling begins 30 seconds after resume and then repeats every 15 seconds until onPause.
        pollHandler?.postDelayed({
            Log.i("ambi_inbox", "pollForThreads in resume called")
            startPolling()
        }, 30_000)
    }

    override fun showRefreshedInbox(inbox: GetInbox?) {
        // A null response throws here, before anything is posted to the UI thread.
        inbox!!

        // The presenter calls back on a background thread, so list and view changes are posted to
        // the UI thread.
        activity?.runOnUiThread(object :Runnable{
            override fun run() {
                if(!inbox.inbox_cache_id.equals(inboxCacheId)){

                    mInboxItems.clear()
                    // Kept so that loadNextPage can read its next link; only a replaced list resets it.
                    inboxResponse=inbox
                    inboxCacheId=inbox.inbox_cache_id!!
                    // The refreshed page 1 replaces the whole list, so pages added by scrolling
                    // are gone until scrolled to again.
                    mInboxItems.addAll(inbox.results!!)
                    adapter.notifyDataSetChanged()
                    loadingMore=false
                    getSwipeRefresher()?.isRefreshing=loadingMore
                }
                hideProgress()
            }
        })
    }

    override fun showInbox(inbox: GetInbox?) {

        // Example: a next link ending in page=2 gives page 2, which is kept and appended; page=3
        // or higher is dropped; a missing next gives null and is kept.
        if (polling) {
            polling = false
            val pageStr = inbox?.next?.split("=")
            val page = pageStr?.get(1)?.toInt()
            if (page != null && page > 2) {
                // the first response after resuming is dropped when it points past the second page
                mInboxItems.clear()
                return
            }
        }


        // Set before the posted block runs, so loadNextPage sees the new next link as soon as that
        // block clears loadingMore.
        inboxResponse=inbox!!
        inboxCacheId=inbox.inbox_cache_id!!

        activity?.runOnUiThread(object :Runnable{
            override fun run() {
                // A false premium flag shows the response's upsell text in the prompt layout.
                if(!(inbox.premium!!)){
                    textViewUpsell.text=inbox.upsell
                    premiumLayout.visibility = View.VISIBLE
                }
                else {
                    premiumLayout.visibility = View.GONE
                }
                // An empty page shows the no-data layout; any other page shows the end-of-list
                // message instead.
                if(inbox.results!=null&&inbox.results!!.size==0){
                    noDataLayout.visibility= View.VISIBLE
                    textThatsAllMessage.visibility=View.GONE
                }
                else{
                    noDataLayout.visibility= View.GONE
                    textThatsAllMessage.visibility=View.VISIBLE
                }
                // Appended, not replaced, which is why refresh and resume clear the list before
                // asking for page 1.
                mInboxItems.addAll(inbox.results!!)
                adapter.notifyDataSetChanged()


                loadingMore=false
                getSwipeRefresher()?.isRefreshing=loadingMore

                hideProgress()
            }
        })
    }

    override fun showError(message: String) {
        // Skipped when the fragment is detached, since there is no activity to post to.
        if (activity != null) {
            activity?.runOnUiThread(object :Runnable{
                override fun run() {
                    hideProgress()
                    loadingMore=false
                    getSwipeRefresher()?.isRefreshing=loadingMore

                    // An empty message, which the presenter sends for HTTP 403, resets the loading
                    // state without a dialog.
                    if (message.isNotEmpty())
                        DialogHelper.showErrorMessage(activity, message)
                }
            })
        }
    }


    private var viewCache:HashMap<Int,View>?=null


    override fun releaseViews() {

        if(viewCache==null)
            return

        viewCache?.clear()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
