/*
 * Callbacks implemented by BackgroundInfoFragment for loaded options, an error message, or moving
 * on.
 */
package com.cyrodex.signup.background

import com.cyrodex.base.BaseView
import com.cyrodex.models.SignupBackgroundOption

interface BackgroundInfoView : BaseView {
    fun showFinishingTouch()
    fun showOptions(options: List<SignupBackgroundOption>)
    fun showError(message: String)
}
