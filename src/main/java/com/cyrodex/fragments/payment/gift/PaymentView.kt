/*
 * Callbacks through which the presenter returns plans, purchase success and errors to the screen.
 */
package com.cyrodex.fragments.payment.gift

import com.cyrodex.models.PaymentPlan
import com.cyrodex.base.BaseView

interface PaymentView : BaseView {
    fun onPlansLoaded(plans: List<PaymentPlan>)
    fun onPurchaseSuccess()
    fun showError(message: String?)
}
