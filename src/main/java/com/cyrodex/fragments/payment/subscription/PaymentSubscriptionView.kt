/*
 * Callbacks the presenter uses to deliver plans, error messages and verified purchases.
 */
package com.cyrodex.fragments.payment.subscription

import com.cyrodex.base.BaseView
import com.cyrodex.models.PaymentPlan

interface PaymentSubscriptionView : BaseView {
    fun showPlans(plans: List<PaymentPlan>)
    fun showError(message: String?)
    fun onPurchaseVerified()
}
