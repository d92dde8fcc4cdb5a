/*
 * Callbacks the presenter uses to hand checkout, free trial or error results to the screen.
 */
package com.cyrodex.fragments.payment.options

import com.cyrodex.base.BaseView
import com.cyrodex.models.CheckoutHa
import com.cyrodex.models.FreeTrial

interface PaymentOptionsView : BaseView {
    fun showCheckout(checkoutHa: CheckoutHa)
    fun showFreeTrial(freeTrial: FreeTrial)
    fun showError(message: String?)
}
