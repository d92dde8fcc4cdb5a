/*
 * Shows a server-provided gift prompt with a title, HTML text and an optional button that opens
 * the gift payment screen. onCreate injects the api, keeps the activity's fragment manager and
 * builds GiftPromptPresenter. onCreateView wires the buttons, shows the host's progress indicator
 * and asks the presenter to load the prompt. The presenter answers with showPrompt or showError
 * from a background thread, so both wrap their work in runOnUiThread and hide the progress
 * indicator there. Only showPrompt makes the back and plan buttons visible.
 */
package com.cyrodex.giftprompt

import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.payment.gift.PaymentGiftFragment
import com.cyrodex.models.GCMPrompt
import com.cyrodex.utilities.DialogHelper
import javax.inject.Inject

class GiftPromptFragment : BaseFragment<GiftPromptPresenter<*>>(), GiftPromptView {

    private lateinit var fragManager: FragmentManager

    @Inject
    lateinit var api: AccountOpsApi

    private lateinit var buttonBack: ImageView
    private lateinit var btnPlanCode: Button
    private lateinit var btnBackCode: Button
    private lateinit var textScreenTitle: TextView
    private lateinit var textViewPrompt: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.getComponent().inject(this)
        // activity!! throws if the fragment is not attached yet. The manager is kept for the plan
        // button's transaction.
        fragManager = activity!!.supportFragmentManager
        viewModel =
            GiftPromptPresenter<GiftPromptView>(api = api, view = this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_buy_gift_prompts, container, false)

        btnPlanCode = view.findViewById(R.id.btn_plan_code)
        btnBackCode = view.findViewById(R.id.btn_back_code)
        textScreenTitle = view.findViewById(R.id.text_screen_title)
        textViewPrompt = view.findViewById(R.id.textView_prompt)

        val layoutManager = LinearLayoutManager(activity)
        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener { v -> activity?.onBackPressed() }
        btnBackCode.setOnClickListener { v -> activity?.onBackPressed() }
        btnPlanCode.setOnClickListener {v ->
            val fragment = PaymentGiftFragment()
            // Replaces whatever is in frameContainer with the payment screen and pushes the change
            // on the back stack, so Back returns to this prompt.
            val ft = fragManager.beginTransaction()
            ft.replace(R.id.frameContainer, fragment, "PaymentGiftFragment")
            ft.addToBackStack("PaymentGiftFragment")
            ft.commit()
        }

        (activity as CommonActivity?)?.showProgress()
        viewModel.loadPrompt()
        return view
    }

    override fun showPrompt(gcmPrompt: GCMPrompt) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            btnBackCode.visibility = View.VISIBLE
            // planShow is nullable. Null or false leaves the plan button's visibility as it is.
            if(gcmPrompt.planShow == true) {
                btnPlanCode.visibility = View.VISIBLE
            }
            if(gcmPrompt.plansText != null) {
                btnPlanCode.text = gcmPrompt.plansText
            }
            if(gcmPrompt.title != null) {
                textScreenTitle.text = gcmPrompt.title
            }
            if(gcmPrompt.prompt != null) {
                // Parses the prompt as HTML in compact mode, so markup becomes styling instead of
                // literal text; for example, a b element renders bold.
                val styledText: Spanned =
                    androidx.core.text.HtmlCompat.fromHtml(
                        gcmPrompt.prompt!!,
                        androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                textViewPrompt.visibility = View.VISIBLE
                textViewPrompt.text = styledText
            }
        }
    }

    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()

            DialogHelper.showErrorMessage(activity, message)
        }
    }
}
