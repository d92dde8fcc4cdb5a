package com.cyrodex.fragments.matches.main

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyrodex.Kumneger
import com.cyrodex.ViewIds
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.matches.search.SearchProfilesFragment
import com.cyrodex.fragments.matches.search.SearchFragment
import com.cyrodex.fragments.matches.viewedme.ViewedMeFragment
import com.cyrodex.models.GetActivityCount
import com.cyrodex.utilities.DialogHelper

import javax.inject.Inject

class MatchesMainFragment : BaseFragment<ActivityCountPresenter<*>>(), MatchesMainView, View.OnClickListener {

    /**
     * Filled by Kumneger.component.inject in onCreate, which must run before the presenter is
     * built from it.
     */
    @Inject
    lateinit var api: AccountOpsApi

    /**
     * Badge views for each tab are bound in onCreateView, which runs before onResume starts
     * polling, so the count callback can reach them.
     */
    private lateinit var matchesCount: TextView
    private lateinit var iLikedCount: TextView
    private lateinit var likedMeCount: TextView
    private lateinit var viewedMeCount: TextView

    /**
     * Both are recreated on every startPolling call; onPause removes only the runnable stored
     * here.
     */
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    // Refreshes the activity counters now and then every 15 seconds
    private fun startPolling() {
        // 15000 ms is 15 s. Fetches are not awaited, so a request goes out every 15 s even if
        // earlier ones are still pending.
        val pollingDelay = 15000L
        handler = Handler()
        runnable = object : Runnable {
            override fun run() {
                viewModel.fetchActivityCount()

                // Reposting itself keeps the loop going until removeCallbacks in onPause drops the
                // pending post.
                handler.postDelayed(this, pollingDelay)
            }
        }

        // Using post rather than postDelayed makes the first fetch run right away on resume.
        handler.post(runnable)

    }

    private var mode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)

        val fragmentManager = activity!!.supportFragmentManager

        // The presenter gets this fragment as its view, so its results land in showError and
        // onActivityCountFetched below.
        setViewModel(ActivityCountPresenter<MatchesMainView>(api, this))

        // With no arguments, or no "mode" key, mode stays 1.
        arguments?.let {
            mode = it.getInt("mode", 1)
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.fragment_matches_main, container, false
        )

        matchesCount = view.findViewById(R.id.matchesCount)
        iLikedCount = view.findViewById(R.id.iLikedCount)
        likedMeCount = view.findViewById(R.id.likedMeCount)
        viewedMeCount = view.findViewById(R.id.viewedMeCount)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs here rather than in onCreateView because the show methods look views up
        // through this.view, which is set only after onCreateView returns.
        when (mode) {
            1 -> {
                showMatches()
            }
            2 -> {
                showILiked()
            }
            3 -> {
                showLikedMe()
            }
            4 -> {
                showViewedMe()
            }
        }


        // All four tabs share this fragment as their listener; onClick tells them apart by id.
        view.findViewById<RelativeLayout>(ViewIds.tab_iLiked).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ViewIds.tab_matches).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ViewIds.tab_likedMe).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ViewIds.tab_viewedMe).setOnClickListener(this)
    }

    /**
     * Each show method follows the same steps: it hides that tab's badge, makes its title pink
     * bold and the others gray, shows only its selector, then replaces the child fragment. The
     * badge can come back on the next poll if its count is still above zero.
     */
    fun showILiked() {

        iLikedCount.visibility = View.INVISIBLE
        this.view!!.findViewById<TextView>(ViewIds.matchesTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.iLikedTitle).setTextAppearance(R.style._14PinkBold)
        this.view!!.findViewById<TextView>(ViewIds.likedMeTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.viewedMeTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<View>(ViewIds.matchesSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.iLikedSelector).visibility=View.VISIBLE
        this.view!!.findViewById<View>(ViewIds.likedMeSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.viewedMeSelector).visibility=View.INVISIBLE

        // replace drops whatever child is in frameContainer, so tapping the same tab again builds
        // a fresh fragment.
        val iLikedFragment = SearchProfilesFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
                R.id.frameContainer,
                iLikedFragment,
                "ILikedFragment"
        )
        transaction.commit()
    }

    fun showLikedMe() {

        likedMeCount.visibility = View.INVISIBLE

        this.view!!.findViewById<TextView>(ViewIds.matchesTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.iLikedTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.likedMeTitle).setTextAppearance(R.style._14PinkBold)
        this.view!!.findViewById<TextView>(ViewIds.viewedMeTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<View>(ViewIds.matchesSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.iLikedSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.likedMeSelector).visibility=View.VISIBLE
        this.view!!.findViewById<View>(ViewIds.viewedMeSelector).visibility=View.INVISIBLE

        val likedMeFragment = SearchFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
                R.id.frameContainer,
            likedMeFragment,
                "LikedMeFragment"
        )
        transaction.commit()
    }

    fun showMatches() {

        matchesCount.visibility = View.INVISIBLE

        this.view!!.findViewById<TextView>(ViewIds.matchesTitle).setTextAppearance(R.style._14PinkBold)
        this.view!!.findViewById<TextView>(ViewIds.iLikedTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.likedMeTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.viewedMeTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<View>(ViewIds.matchesSelector).visibility=View.VISIBLE
        this.view!!.findViewById<View>(ViewIds.iLikedSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.likedMeSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.viewedMeSelector).visibility=View.INVISIBLE


        // The name is fully qualified because the imported SearchFragment, from the search
        // package, is the one used for liked me.
        val matchesFragment = com.cyrodex.fragments.matches.results.SearchFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
                R.id.frameContainer,
            matchesFragment,
                "MatchesFragment"
        )
        transaction.commit()
    }

    fun showViewedMe() {

        viewedMeCount.visibility = View.INVISIBLE

        this.view!!.findViewById<TextView>(ViewIds.matchesTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.iLikedTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.likedMeTitle).setTextAppearance(R.style._14GrayReg)
        this.view!!.findViewById<TextView>(ViewIds.viewedMeTitle).setTextAppearance(R.style._14PinkBold)

        this.view!!.findViewById<View>(ViewIds.matchesSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.iLikedSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.likedMeSelector).visibility=View.INVISIBLE
        this.view!!.findViewById<View>(ViewIds.viewedMeSelector).visibility=View.VISIBLE


        val viewedMeProfilesFragment = ViewedMeFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
                R.id.frameContainer,
                viewedMeProfilesFragment,
                "ViewedMeFragment"
        )
        transaction.commit()
    }

    /**
     * Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.tab_iLiked -> {
                showILiked()
            }
            R.id.tab_likedMe -> {
                showLikedMe()
            }

            R.id.tab_matches -> {
                showMatches()
            }

            R.id.tab_viewedMe -> {
                showViewedMe()
            }

        }
    }

    /**
     * The presenter calls this from a background thread, hence the switch to the UI thread. If the
     * fragment is detached, activity is null and nothing runs.
     */
    override fun showError(message: String) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                (activity as MainActivity?)?.hideProgressLoader()
                // The presenter passes an empty message for HTTP 403, so that case only hides the
                // loader.
                if (message.isNotEmpty()) DialogHelper.showErrorMessage(activity, message)
            }
        })
    }

    /**
     * Each badge shows its count when it is above zero and is hidden otherwise, on all four tabs
     * whichever one is selected. For example, iMatched = 3 shows "3" on the matches badge, and 0
     * hides it.
     */
    override fun onActivityCountFetched(counts: GetActivityCount?) {
        Log.i("devlog", "didFetchActivityCount in MainMatches")
        // This uses the same UI-thread switch as showError, and a detached fragment drops the
        // update.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (counts!!.iMatched > 0) {
                    matchesCount.visibility = View.VISIBLE
                    matchesCount.text = counts.iMatched.toString()
                } else {
                    matchesCount.visibility = View.INVISIBLE
                }

                if (counts.iLiked > 0) {
                    iLikedCount.visibility = View.VISIBLE
                    iLikedCount.text = counts.iLiked.toString()
                } else {
                    iLikedCount.visibility = View.INVISIBLE
                }

                if (counts.likedMe > 0) {
                    likedMeCount.visibility = View.VISIBLE
                    likedMeCount.text = counts.likedMe.toString()
                } else {
                    likedMeCount.visibility = View.INVISIBLE
                }

                if (counts.viewedMe > 0) {
                    viewedMeCount.visibility = View.VISIBLE
                    viewedMeCount.text = counts.viewedMe.toString()
                } else {
                    viewedMeCount.visibility = View.INVISIBLE
                }
            }

        })
    }

    /**
     * Each resume starts a new Handler loop; onPause cancels it, so only one loop stays pending.
     */
    override fun onResume() {
        super.onResume()
        startPolling()
    }
    override fun onPause() {
        super.onPause()
        // handler and runnable are lateinit, so reading them before startPolling has run throws;
        // the catch only prints that.
        try {
            handler.removeCallbacks(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
