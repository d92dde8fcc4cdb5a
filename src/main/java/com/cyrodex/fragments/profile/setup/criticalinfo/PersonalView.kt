package com.cyrodex.fragments.profile.setup.criticalinfo

import com.cyrodex.base.BaseView
import com.cyrodex.models.SignupPersonalOption

/**
 * Callbacks for showing personal signup options, reporting an error, and confirming a save.
 */
interface PersonalView : BaseView {
    fun showOptions(options: List<SignupPersonalOption>)
    /**
     * The message is nullable, so implementations must handle a missing error text.
     */
    fun showError(error: String?)
    fun onSaved()
}
