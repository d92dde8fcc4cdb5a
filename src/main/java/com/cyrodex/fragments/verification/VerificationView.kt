/*
 * Callbacks a screen implements to receive verification status, an error text or a suspension.
 */
package com.cyrodex.fragments.verification

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetVerification

interface VerificationView : BaseView {
    fun showVerificationResult(verification: GetVerification)
    fun showError(error: String?)
    fun showSuspendedScreen()
}
