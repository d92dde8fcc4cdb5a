/*
 * Callbacks the presenter invokes on its view with each signup result.
 */
package com.cyrodex.auth.phone

import com.cyrodex.base.BaseView

interface PhoneView : BaseView {
    fun showMessage(message: String)
    fun navigateToCodeSent()
    fun navigateToAuth()
}
