/*
 * Lists subscription plans and runs a Google Play Billing purchase for the chosen plan, then asks
 * the server to verify it. onCreate builds the adapter over a shared plan list, the presenter and
 * a billing client that reports back to this fragment. onCreateView wires the list and asks the
 * presenter for plans, which arrive through showPlans. A purchase goes connectAndPurchase, then
 * launchPurchaseFlow, which records purchasedSKU, then Play's purchase screen, onPurchasesUpdated
 * and handlePurchase, which acknowledges and requests verification with the stored SKU. Presenter
 * results arrive off the main thread, so each view callback switches to the UI thread first.
 */
package com.cyrodex.fragments.payment.subscription

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.adapters.SubscriptionPlanAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.PaymentPlan
import com.cyrodex.utilities.DialogHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentSubscriptionFragment : BaseFragment<PaymentSubscriptionPresenter<*>>(), PaymentSubscriptionView, PurchasesUpdatedListener {
    private lateinit var adapter: SubscriptionPlanAdapter
    /**
     * The same list instance is handed to the adapter, so showPlans fills it in place and notifies
     * the adapter instead of replacing it.
     */
    private lateinit var mPlanItems: MutableList<PaymentPlan>


    private lateinit var mLayoutManager: LinearLayoutManager
    @Inject
    lateinit var api: AccountOpsApi
    /**
     * Built with this fragment as its PurchasesUpdatedListener, so every purchase result comes
     * back through onPurchasesUpdated.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Kept from onCreateView so showSuccessDialog can inflate its layout later; that dialog can
     * only be shown after the view was created.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Written by launchPurchaseFlow and read by handlePurchase, so a flow must have been launched
     * in this instance before a purchase is handled.
     */
    private lateinit var purchasedSKU: String

    /**
     * The OK button opens CommonActivity with a "mode" extra of 9, dismisses the sheet and
     * finishes the current activity.
     */
    private fun showSuccessDialog() {
        val bottomSheetView = inflater.inflate(R.layout.dialog_success, null)
        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(bottomSheetView)
        dialog.show()
        bottomSheetView.findViewById<Button>(R.id.btn_okay).setOnClickListener {
            startActivity(Intent(activity, CommonActivity::class.java).putExtra("mode", 9))
            dialog.dismiss()
            activity?.finish()
        }
        (bottomSheetView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills api, which the presenter built below receives, so it has to run first.
        Kumneger.getComponent().inject(this)
        val fragmentManager = activity!!.supportFragmentManager
        mPlanItems = ArrayList()
        adapter = SubscriptionPlanAdapter(mPlanItems, activity!!, this)
        viewModel = PaymentSubscriptionPresenter<PaymentSubscriptionView>(api, this)
        // Pending purchases are allowed here, but handlePurchase acts only on the PURCHASED state,
        // so pending ones get no follow-up in this class.
        billingClient = BillingClient.newBuilder(activity!!)
                .enablePendingPurchases()
                .setListener(this)
                .build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_payment_plans, container, false)
        this.inflater=inflater
        this.mLayoutManager = LinearLayoutManager(activity)
        val recyclerView = view.findViewById<View>(R.id.recyclerView_plans) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        (activity as CommonActivity?)!!.showProgress()
        viewModel.loadPlans()


        return view
    }

    /**
     * An OK code with a purchase list handles each purchase in turn; any other code, and also OK
     * with a null list, goes to showBillingError.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            showBillingError(billingResult.responseCode)
        }
    }

    override fun showPlans(plans: List<PaymentPlan>) {
        activity?.runOnUiThread {
            // Appends rather than replaces, so each loadPlans result is added to whatever the list
            // already holds.
            mPlanItems.addAll(plans)
            adapter.notifyDataSetChanged()
            (activity as CommonActivity?)?.hideProgress()
        }
    }

    /**
     * Opens a connection on each call and starts the purchase flow only when setup reports OK; a
     * later disconnect is only logged.
     */
    fun connectAndPurchase(productSku: String) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    launchPurchaseFlow(productSku)
                } else {
                    showBillingError(billingResult.responseCode)
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("Billing", " onBillingServiceDisconnected")
            }
        })
    }

    /**
     * Queries SUBS details for this single SKU and launches the purchase screen only for the entry
     * whose sku equals productSku; if no entry matches, nothing is launched and no error is shown.
     */
    fun launchPurchaseFlow(productSku: String) {
        // Stored before the query so the later handlePurchase can send it for verification.
        purchasedSKU = productSku
        val skuList = ArrayList<String>()
        skuList.add(productSku)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        billingClient.querySkuDetailsAsync(params.build()
        ) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null) {
                    for (skuDetails in skuDetailsList) {
                        val sku = skuDetails.sku
                        val price = skuDetails.price
                        if (productSku == sku) {

                            val flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build()
                            // The cast requires the fragment to still be attached when the query
                            // callback runs, since a null activity fails it.
                            val responseCode =
                                    billingClient.launchBillingFlow(activity as Activity, flowParams)
                        }
                    }
                }
            } else {
                showBillingError(billingResult.responseCode)
            }
        }
    }

    /**
     * Maps a billing response code to a fixed error message; codes not listed, such as OK arriving
     * with a null purchase list, get the generic try-again text.
     */
    fun showBillingError(code: Int) {
        when {
            BillingClient.BillingResponseCode.USER_CANCELED == code -> {
                DialogHelper.showErrorMessage(activity, "Error: User Cancelled.")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == code -> {
                DialogHelper.showErrorMessage(activity, "Error: You already own this item.")

            }
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED == code -> {
                DialogHelper.showErrorMessage(activity, "Error: Feature not supported.")

            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE == code -> {
                DialogHelper.showErrorMessage(activity, "Error: This item is unavailable.")

            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED == code -> {
                DialogHelper.showErrorMessage(activity, "Error: Service disconnected.")

            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR == code -> {
                DialogHelper.showErrorMessage(activity, "Error: Developer error.")

            }
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT == code -> {
                DialogHelper.showErrorMessage(activity, "Error: Service timeout.")

            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE == code -> {
                DialogHelper.showErrorMessage(activity, "Error: Service unavailable.")

            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE == code -> {
                DialogHelper.showErrorMessage(activity, "Error: Billing Unavailable.")

            }
            BillingClient.BillingResponseCode.ERROR == code -> {
                DialogHelper.showErrorMessage(activity, "Error.")


            }
            else -> {
                DialogHelper.showErrorMessage(activity, "Error: Processing your request. Try again later")


            }
        }
    }

    /**
     * Only purchases that are PURCHASED and not yet acknowledged go further; pending or already
     * acknowledged ones are dropped without a message.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {

                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)

                // Runs the suspend acknowledge call on the IO dispatcher in the fragment's
                // lifecycle scope; once it returns, verification is requested with the token and
                // the SKU saved by launchPurchaseFlow.
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                        (activity as CommonActivity?)?.showProgress()
                        viewModel.verifySubscription(purchase.purchaseToken, purchasedSKU)
                    }
                }
            }
        }
    }

    /**
     * Called from a presenter background thread, so it hides progress and shows the message on the
     * UI thread.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    /**
     * Success path of verifySubscription, also delivered off the main thread.
     */
    override fun onPurchaseVerified() {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            showSuccessDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
