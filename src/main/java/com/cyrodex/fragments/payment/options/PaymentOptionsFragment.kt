/*
 * Shows the payment choices the server allows and sends the user on to each one. onCreate injects
 * the API, builds the presenter and asks it for the checkout settings while a progress indicator
 * shows. The presenter answers through showCheckout or showError from a background thread, and
 * both switch to the UI thread before changing views and hiding progress. The credit card and gift
 * code buttons push new fragments onto the back stack. The free trial button opens a confirm
 * prompt whose onConfirm asks the presenter to start the trial, and showFreeTrial then launches
 * CommonActivity.
 */
package com.cyrodex.fragments.payment.options

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.and.R
import com.cyrodex.base.BaseFragment
import com.cyrodex.features.giftcode.ui.GiftCodeFragment
import com.cyrodex.fragments.payment.subscription.PaymentSubscriptionFragment
import com.cyrodex.models.CheckoutHa
import com.cyrodex.models.FreeTrial
import com.cyrodex.utilities.ConfirmListener
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.Prefs
import javax.inject.Inject

class PaymentOptionsFragment : BaseFragment<PaymentOptionsPresenter<*>>(), PaymentOptionsView, ConfirmListener {

    @Inject
    lateinit var api: AccountOpsApi

    private var inflater: LayoutInflater? = null
    /**
     * Empty until showCheckout sees trialShow true, and then used as the text of the free trial
     * confirm prompt.
     */
    private var trialPrompt: String = ""

    private lateinit var fragManager: FragmentManager


    private lateinit var buttonBack: ImageView
    private var descText: TextView? = null
    private lateinit var btnUseCreditCard: Button
    private lateinit var btnUseGC: Button
    private lateinit var btnFreeTrial: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built, because api is lateinit and reading
        // it earlier throws.
        Kumneger.component.inject(this)
        // Throws if the fragment is not yet attached to an activity.
        fragManager = activity!!.supportFragmentManager
        viewModel = PaymentOptionsPresenter<PaymentOptionsView>(api, this)
        (activity as CommonActivity?)?.showProgress()
        viewModel.loadCheckout()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_payment_options, container, false)
        // Kept so the free trial click can hand an inflater to DialogHelper later.
        this.inflater = inflater

        buttonBack = view.findViewById(R.id.button_back)
        descText = view.findViewById(R.id.textView_payment_option_desc)
        btnUseCreditCard = view.findViewById(R.id.btn_cc)
        btnUseGC = view.findViewById(R.id.btn_gc)
        btnFreeTrial = view.findViewById(R.id.btn_free_trial)

        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }

        btnUseCreditCard.setOnClickListener {
            val subscriptionFragment = PaymentSubscriptionFragment()
            val transaction = fragManager.beginTransaction()
            // add, not replace, keeps this fragment under the new one, and the back stack entry
            // lets Back return here.
            transaction.add(R.id.frameContainer, subscriptionFragment,
                    "PaymentSubscriptionFragment")
            transaction.addToBackStack("PaymentOptionsFragment")
            transaction.commit()
        }

        btnUseGC.setOnClickListener {
            val bundle = Bundle()
            // The flag is passed in the arguments to GiftCodeFragment.
            bundle.putBoolean("claim_code", true)
            val giftCodeFragment = GiftCodeFragment()
            giftCodeFragment.arguments = bundle
            val transaction = fragManager.beginTransaction()
            transaction.add(R.id.frameContainer, giftCodeFragment,
                    "GiftCodeFragment")
            transaction.addToBackStack("PaymentOptionsFragment")
            transaction.commit()
        }
        btnFreeTrial.setOnClickListener {
            // Passing this as the listener makes a confirmed prompt call onConfirm below.
            DialogHelper.instance.showSimplePrompt(this.inflater!!, activity!!, trialPrompt, this)
        }
        return view
    }



    override fun onConfirm() {
        (activity as CommonActivity?)?.showProgress()
        // The result comes back through showFreeTrial or showError, which hide the progress again.
        viewModel.loadFreeTrial()
    }

    override fun showCheckout(checkoutHa: CheckoutHa) {
        // The presenter calls back on a background thread. If the fragment has no activity,
        // nothing runs, and that includes hideProgress.
        activity?.runOnUiThread {
            checkoutHa.run {
                val prompt = this.prompt
                // A null or empty prompt leaves descText as the layout set it.
                if(prompt != null && prompt.isNotEmpty()) {
                    descText?.visibility = View.VISIBLE
                    descText?.text = prompt
                }
                // Only the credit card button is hidden when its flag is false or null. The gift
                // and trial buttons keep their layout visibility in that case.
                if(this.creditShow == true) {
                    btnUseCreditCard.visibility = View.VISIBLE
                    btnUseCreditCard.text = this.creditText
                } else btnUseCreditCard.visibility = View.GONE
                if(this.gift_show == true) {
                    btnUseGC.visibility = View.VISIBLE
                    btnUseGC.text = this.gift_text
                }
                if(this.trialShow == true) {
                    btnFreeTrial.visibility = View.VISIBLE
                    btnFreeTrial.text = this.trialText
                    // Throws if the server sets trialShow true but sends no trialPrompt.
                    this@PaymentOptionsFragment.trialPrompt = this.trialPrompt!!
                }
            }
            (activity as CommonActivity?)?.hideProgress()
        }
    }

    override fun showFreeTrial(freeTrial: FreeTrial) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            val s = freeTrial.detail
            // A null or empty detail leaves any earlier "trial_message" value in place.
            if(s != null && s.isNotEmpty()) Prefs.instance.putString("trial_message", s)
            activity?.let {
                val intent = Intent(it, CommonActivity::class.java)
                        .putExtra("mode", 9)
                it.startActivity(intent)
            }
        }
    }

    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            // A null or empty message only hides progress and shows no dialog.
            if(message != null && message.isNotEmpty()) {
                DialogHelper.instance.showErrorMessage(activity, message)
            }
        }
    }

}
