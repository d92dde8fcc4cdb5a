/*
 * Invite-code outcome callbacks, called off the main thread.
 */
package com.cyrodex.activities.onboard

import com.cyrodex.base.BaseView

interface OnBoardingView : BaseView {
    fun showError(message: String)
    fun onCodeAccepted()
}
