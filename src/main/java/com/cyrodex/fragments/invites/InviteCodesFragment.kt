/*
 * Shows the user's invite codes and a prompt text on a list screen with a back button. Each time
 * the screen resumes, it empties the shared mCodeItems list, shows the activity's progress
 * indicator and asks InviteCodesPresenter to load the codes. The result comes back through
 * showInviteCodes or showError; both run on the UI thread and hide the indicator. The adapter is
 * built once over mCodeItems, so the list is changed in place and the adapter is notified; it is
 * never replaced.
 */
package com.cyrodex.fragments.invites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.adapters.InviteCodeAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.GetInviteCodes
import com.cyrodex.models.InviteCode
import com.cyrodex.utilities.DialogHelper
import javax.inject.Inject

class InviteCodesFragment : BaseFragment<InviteCodesPresenter<*>>(), InviteCodesView {

    @Inject
    lateinit var api: AccountOpsApi

    private lateinit var buttonBack: ImageView
    private lateinit var textView_upsell: TextView
    /**
     * The adapter is built over this same list, so every change here must be followed by a notify
     * call before the rows update.
     */
    private lateinit var mCodeItems: MutableList<InviteCode>
    private lateinit var adapter: InviteCodeAdapter

    private lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is built below, because reading the lateinit api
        // field earlier throws.
        Kumneger.component.inject(this)
        val fm = activity!!.supportFragmentManager
        mCodeItems = mutableListOf()
        adapter = InviteCodeAdapter(mCodeItems, activity!!)

        var claimCode = true
        arguments?.let {
            claimCode = it.getBoolean("claim_code", false)
        }
        viewModel = InviteCodesPresenter<InviteCodesView>(api, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val myView = inflater.inflate(R.layout.fragment_invite_codes, container, false)

        textView_upsell = myView.findViewById(R.id.textView_prompt)

        mLayoutManager = LinearLayoutManager(activity)
        val recyclerView = myView.findViewById<RecyclerView>(R.id.recyclerView_codes)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.isNestedScrollingEnabled = false

        recyclerView.adapter = adapter

        buttonBack = myView.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }

        return myView
    }

    /**
     * Hides the indicator when the screen leaves the foreground, so it does not stay up if no
     * response has arrived yet.
     */
    override fun onPause() {
        super.onPause()
        (activity as CommonActivity?)!!.hideProgress()
    }

    override fun onResume() {
        super.onResume()
        // Emptying the list on each resume stops codes from piling up when the screen returns. The
        // adapter is only notified once the new response arrives.
        mCodeItems.clear()
        (activity as CommonActivity?)!!.showProgress()
        viewModel.loadInviteCodes()
    }

    override fun showInviteCodes(getInviteCodes: GetInviteCodes) {
        // The view is touched only on the UI thread, so the callback's work is posted there.
        activity!!.runOnUiThread {
            // If codes is null, the !! throws and the exception is caught here, so the prompt may
            // be set while the list stays as it was. The indicator is hidden after the try in
            // either case.
            try{
                textView_upsell.text = getInviteCodes.prompt.toString()
                mCodeItems.addAll(getInviteCodes.codes!!)

                // The list holds only this response, because it was cleared on resume, so the
                // codes appear in reverse response order. For example, [a, b, c] is shown as c, b,
                // a.
                mCodeItems.reverse()

                adapter.notifyDataSetChanged()
            }catch (e: Exception) {
                e.printStackTrace()
            }
            (activity as CommonActivity?)!!.hideProgress()
        }

    }

    override fun showError(message: String?) {
        activity!!.runOnUiThread {
            (activity as CommonActivity?)!!.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }

    override fun releaseViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }


}
