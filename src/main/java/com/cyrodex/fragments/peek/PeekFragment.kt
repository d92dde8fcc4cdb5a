/*
 * Shows a list of profile matches and a signup prompt, both fetched through PeekPresenter when the
 * view is created, with search filters read from Prefs. onCreate must run first: it injects the
 * api, builds the presenter and binds the adapter to mPeekaboo, the list that showMatches later
 * fills. Presenter results arrive off the main thread, so each PeekView callback posts its work
 * with runOnUiThread and hides the host activity's progress indicator, which onCreateView shows
 * before both requests start.
 */
package com.cyrodex.fragments.peek

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.Kumneger
import com.cyrodex.activities.PeekActivity
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.adapters.PeekabooAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.Peekaboo
import com.cyrodex.models.SignupPrmopt
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.Prefs
import javax.inject.Inject

class PeekFragment : BaseFragment<PeekPresenter<*>>(), PeekView {

    /**
     * Reveals the incomplete-profile panel when the presenter gets a 400 response; profileComplete
     * is left as it is.
     */
    override fun onSignupRequired() {
        activity?.runOnUiThread {
            hideProgress()
            profileIncomplete.visibility = View.VISIBLE
        }
    }

    fun showProfileIncomplete() {
        hideProgress()
        profileIncomplete.visibility = View.VISIBLE
        profileComplete.visibility = View.GONE
    }

    /**
     * The host must be a PeekActivity, because the cast throws for any other host, while a
     * detached fragment simply skips the call.
     */
    fun hideProgress() {
        if (activity != null) {
            (activity as PeekActivity?)?.hideProgress()
        }
    }

    fun showProgress() {
        if (activity != null) {
            (activity as PeekActivity?)?.showProgress()
        }
    }

    @Inject
    lateinit var api: AccountOpsApi
    private lateinit var mPeekaboo: MutableList<Peekaboo>

    private lateinit var adapter: PeekabooAdapter
    private lateinit var profileComplete: RelativeLayout
    private lateinit var profileIncomplete: RelativeLayout
    private lateinit var matchesCount: TextView
    private lateinit var authentionLable: TextView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built, since reading the lateinit api any
        // earlier throws.
        Kumneger.component.inject(this)
        viewModel = PeekPresenter<PeekView>(api, this)

        mPeekaboo = mutableListOf()
        // The adapter holds the same list object as mPeekaboo, so showMatches only needs to add to
        // it and notify.
        adapter = PeekabooAdapter(mPeekaboo, activity!!, this@PeekFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.cyrodex.and.R.layout.fragment_peek, container, false)
        profileComplete = view.findViewById(com.cyrodex.and.R.id.complete_profile)
        profileIncomplete = view.findViewById(com.cyrodex.and.R.id.incomplete_profile)
        matchesCount = view.findViewById(com.cyrodex.and.R.id.matches_count)
        authentionLable = view.findViewById(com.cyrodex.and.R.id.text_authentication_registration_profile_match_label)



        // Each filter falls back to a default when nothing is saved: the female string, ages 18 to
        // 99, and region "3".
        val defVal = activity?.resources?.getString(com.cyrodex.and.R.string.female)
        val looking_for = Prefs.getString("option_looking_for", defVal)
        val min = Prefs.getString("age_min", "18")
        val max = Prefs.getString("age_max", "99")
        val region = Prefs.getString("region", "3")

        val recyclerViewSearch = view.findViewById<RecyclerView>(com.cyrodex.and.R.id.recyclerView_search)

        recyclerViewSearch.setHasFixedSize(true)
        recyclerViewSearch.layoutManager = LinearLayoutManager(activity)
        recyclerViewSearch.isNestedScrollingEnabled = false

        recyclerViewSearch.adapter = adapter

        // Progress is shown once for two requests, and whichever callback comes back first hides
        // it.
        showProgress()

        viewModel.loadPeekaboos(looking_for, min, max, region)

        viewModel.loadSignupPrompt()

        view.findViewById<Button>(R.id.btn_start_signup).setOnClickListener {
            //take them back to signup process

            startActivity(Intent(activity,
                QuestionnaireActivity::class.java).putExtra("signup_stage", "empty"))
            // Finishing the host keeps back navigation from returning here once the questionnaire
            // starts.
            activity?.finish()

        }

        return view
    }

    override fun showMatches(response: List<Peekaboo>) {

        activity?.runOnUiThread {

            // The count is the size of this response only, so 12 results format as 12 even if the
            // list already held entries from an earlier call.
            matchesCount.text = getString(R.string.matches_count, response.size)

            profileComplete.visibility = View.VISIBLE

            // Appends rather than replaces, and nothing in this file clears mPeekaboo.
            mPeekaboo.addAll(response)
            adapter.notifyDataSetChanged()

            hideProgress()

        }
    }

    override fun showSignupPrompt(response: SignupPrmopt) {

        activity?.runOnUiThread {

            hideProgress()
            authentionLable.text = response.prompt
        }
    }

    override fun showMessage(message: String) {

        activity?.runOnUiThread {
            hideProgress()
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }
}
