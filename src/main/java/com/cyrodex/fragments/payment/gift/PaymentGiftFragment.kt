/*
 * Shows a list of gift plans and runs an in-app purchase for the chosen one. onCreate builds the
 * adapter, presenter and billing client, and onCreateView binds the list and asks the presenter
 * for plans, which come back through onPlansLoaded. A purchase starts at startPurchase, which
 * connects billing, queries the SKU's details and launches the billing flow. onPurchasesUpdated
 * hands purchased items to the presenter for server verification, and onPurchaseSuccess then shows
 * a success sheet and consumes the purchase. purchasedSKU and successfulPurchase carry state
 * between these asynchronous steps.
 */
package com.cyrodex.fragments.payment.gift

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.consumePurchase
import com.cyrodex.Kumneger
import com.cyrodex.and.R
import com.cyrodex.activities.CommonActivity
import com.cyrodex.adapters.GiftPlanAdapter
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.PaymentPlan
import com.cyrodex.utilities.DialogHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Serves both as the presenter's view and as the billing client's purchase listener, so server
 * results and billing results both return to this object.
 */
class PaymentGiftFragment : BaseFragment<PaymentPresenter<*>>(), PaymentView, PurchasesUpdatedListener {
    @Inject
    lateinit var api: AccountOpsApi
    private lateinit var adapter: GiftPlanAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var buttonBack: ImageView
    private lateinit var mPlanItems: MutableList<PaymentPlan>
    private lateinit var billingClient: BillingClient
    private lateinit var inflater: LayoutInflater
    /**
     * Set by launchPurchase and read by handlePurchase, so a purchase must have been launched from
     * this instance before an update for it is handled.
     */
    private lateinit var purchasedSKU: String
    /**
     * Set by handlePurchase for a PURCHASED item; consumePurchase reads its token, so it must run
     * only after handlePurchase has stored one.
     */
    private lateinit var successfulPurchase: Purchase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_payment_plans, container, false)
        // Kept so showSuccessDialog can inflate its layout later.
        this.inflater = inflater
        val title = view.findViewById<TextView>(R.id.text_title)
        title.text = getString(R.string.label_choose_a_gift)

        mLayoutManager = LinearLayoutManager(activity)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView_plans)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setNestedScrollingEnabled(false)
        // The adapter already exists because the fragment lifecycle calls onCreate before
        // onCreateView.
        recyclerView.adapter =  adapter

        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener { activity?.onBackPressed() }

        (activity as CommonActivity?)?.showProgress()
        // The progress shown just above is hidden again in onPlansLoaded or showError.
        viewModel.loadPlans()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built below, because that reads api.
        Kumneger.appComponent().inject(this)
        val fragmentManager = activity!!.supportFragmentManager
        mPlanItems = ArrayList()
        // The adapter wraps the same mPlanItems list that onPlansLoaded appends to.
        adapter = GiftPlanAdapter(mPlanItems, activity!!, this)
        viewModel = PaymentPresenter<PaymentView>(api, this)
        val builder = BillingClient.newBuilder(activity!!)
        builder.enablePendingPurchases()
        // Purchase results from launchBillingFlow arrive in onPurchasesUpdated.
        builder.setListener(this)
        billingClient = builder.build()
    }

    private fun showSuccessDialog() {
        val view: View =
            inflater.inflate(R.layout.dialog_success, null)
        val dialog: BottomSheetDialog = BottomSheetDialog(activity!!)
        dialog.setContentView(view)
        dialog.show()

        val button: Button = view.findViewById(R.id.btn_okay)
        button.setOnClickListener {
            dialog.dismiss()
            activity?.onBackPressed()
        }

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun launchPurchase(productSku: String) {
        // Stored so handlePurchase can send it to the server together with the purchase token.
        purchasedSKU = productSku
        val skuList: MutableList<String> = ArrayList()
        skuList.add(productSku)

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList)
        // One-time products; consumePurchase later lets the same gift be bought again.
        params.setType(BillingClient.SkuType.INAPP)

        // The flow continues only when the response code is 0 and the list is non-null; any other
        // code goes to showBillingError.
        billingClient.querySkuDetailsAsync(params.build(), SkuDetailsResponseListener { result, skuDetailsList ->
            if (result.responseCode == 0) {
                if (skuDetailsList != null) {
                    for (skuDetails in skuDetailsList) {
                        val sku: String = skuDetails.sku
                        val price: String = skuDetails.price
                        // Only details whose sku equals the requested one launch a flow. If the
                        // list is empty, nothing launches and no message is shown.
                        if (productSku == sku) {
                            val flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build()

                            // The outcome is not returned here; it arrives later in
                            // onPurchasesUpdated.
                            billingClient.launchBillingFlow(activity as Activity, flowParams)
                        }
                    }
                } else DialogHelper.showMessage(activity, "Error: Empty SKU Details")
            } else
                showBillingError(result.responseCode)
        })

    }

    fun startPurchase(productSku: String)
    {
        // A connection is opened on each call, and launchPurchase runs only after setup reports
        // code 0.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    launchPurchase(productSku)
                } else showBillingError(billingResult.responseCode)
            }

            // A disconnect is only logged; the next startPurchase calls startConnection again.
            override fun onBillingServiceDisconnected() {
                Log.e("Billing", " onBillingServiceDisconnected")
            }
        })
    }

    fun showBillingError(errorCode: Int) {
        // For example, code 7 gives "You already own this item", while any code not listed, such
        // as 0 or 8, falls to the generic message.
        val error: String = when (errorCode) {
            -3 -> "Error: Service timeout."
            -2 -> "Error: Feature not supported."
            -1 -> "Error: Service disconnected."
            1 -> "Error: User Cancelled."
            2 -> "Error: Service unavailable."
            3 -> "Error: Billing Unavailable."
            4 -> "Error: This item is unavailable."
            5 -> "Error: Developer error."
            6 -> "Error."
            7 -> "Error: You already own this item."
            else -> "Error: Processing your request. Try again later"
        }

        DialogHelper.showMessage(activity, error)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Code 0 with a null list still goes to showBillingError(0), which shows the generic
        // processing error.
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else showBillingError(billingResult.responseCode)
    }

    fun handlePurchase(purchase: Purchase) {
        // Any other state, such as pending, is skipped without a message or a progress indicator.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            successfulPurchase = purchase
            (activity as CommonActivity?)?.showProgress()
            val token: String = purchase.purchaseToken
            // The server's answer comes back through onPurchaseSuccess or showError, and both hide
            // the progress shown above.
            viewModel.acknowledgePurchase(token, purchasedSKU)
        }
    }

    fun consumePurchase() {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(successfulPurchase.purchaseToken)
            .build()
        // Runs in the fragment's lifecycle scope, so it is cancelled if the fragment is destroyed;
        // the consume call itself runs on the IO dispatcher.
        lifecycleScope.launch {
            val ackPurchaseResult = withContext(Dispatchers.IO) {
                billingClient.consumePurchase(params)
            }
        }
    }

    override fun onPurchaseSuccess() {
        // The presenter calls this from a background thread, so the UI work is posted to the main
        // thread.
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            showSuccessDialog()
            // Consumption happens only after the server has verified the purchase.
            consumePurchase()
        }
    }

    override fun onPlansLoaded(plans: List<PaymentPlan>) {
        activity?.runOnUiThread {
            // Plans are appended, not replaced, so loading twice would show every plan twice.
            mPlanItems.addAll(plans)
            adapter.notifyDataSetChanged()
            (activity as CommonActivity?)?.hideProgress()
        }
    }

    /**
     * The message may be null when the presenter's error has none.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.showMessage(activity, message)
        }
    }
}
