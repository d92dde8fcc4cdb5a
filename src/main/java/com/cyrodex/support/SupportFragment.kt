/*
 * Shows a support screen with a contact message, phone and email, followed by FAQ sections in a
 * list. When the view is created it shows progress and asks the presenter for support info. When
 * that arrives it fills the text views and requests the FAQs, whose sections are appended to the
 * adapter before progress is hidden. Presenter callbacks arrive on a background thread, so each
 * view method moves its work onto the UI thread.
 */
package com.cyrodex.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.Kumneger
import com.cyrodex.ViewIds
import com.cyrodex.activities.CommonActivity
import com.cyrodex.adapters.FAQsParentAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.FAQsSectionItem
import com.cyrodex.models.GetFAQs
import com.cyrodex.models.GetSupportInfo
import com.cyrodex.utilities.DialogHelper
import javax.inject.Inject

class SupportFragment : BaseFragment<SupportPresenter<*>>(), SupportView {

    @Inject
    lateinit var api: AccountOpsApi

    private lateinit var recyclerView: RecyclerView
    /**
     * Built with the fragment rather than in onCreateView, so the same instance is attached to
     * each new RecyclerView.
     */
    private val faqsAdapter = FAQsParentAdapter()
    private lateinit var buttonBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter is built, because api is lateinit and reading it before
        // injection throws.
        Kumneger.component.inject(this)
        val fragmentManager: FragmentManager = activity!!.supportFragmentManager
        // The presenter keeps this fragment as its view and reports back through the SupportView
        // methods.
        viewModel = SupportPresenter(api, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_support, container, false)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        buttonBack = rootView.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }
        recyclerView.adapter = faqsAdapter

        (activity as CommonActivity?)!!.showProgress()
        // Runs each time a view is created, which starts the info request and then the FAQ
        // request.
        viewModel.loadSupportInfo()
        return rootView
    }

    override fun showSupportInfo(supportInfo: GetSupportInfo) {
        // requireView throws if the view has already been destroyed when the callback runs.
        activity!!.runOnUiThread {
            requireView().findViewById<TextView>(ViewIds.support_message).text = supportInfo.message
            requireView().findViewById<TextView>(ViewIds.support_phone).text = supportInfo.phone
            requireView().findViewById<TextView>(ViewIds.support_email).text = supportInfo.email
            // FAQs are requested only once the support info has arrived
            viewModel.loadFaqs()
        }
    }

    override fun showError(error: String?) {
        activity!!.runOnUiThread {
            (activity as CommonActivity?)!!.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, error)
        }
    }

    override fun showFaqs(faqs: List<GetFAQs>) {
        activity!!.runOnUiThread {
            for (i in faqs.indices) {
                // Adds one section per FAQ group. A group with a null name throws at the !!.
                faqsAdapter.addSection(
                    FAQsSectionItem(
                        faqs[i].name!!,
                        R.color.white,
                        faqs[i].faqs
                    )
                )
            }
            (activity as CommonActivity?)!!.hideProgress()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
