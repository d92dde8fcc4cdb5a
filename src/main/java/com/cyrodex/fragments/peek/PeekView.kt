/*
 * Callbacks the presenter uses to report matches, the signup prompt, error messages and a
 * signup-required signal.
 */
package com.cyrodex.fragments.peek

import com.cyrodex.base.BaseView
import com.cyrodex.models.Peekaboo
import com.cyrodex.models.SignupPrmopt

interface PeekView : BaseView {

    fun onSignupRequired()
    fun showSignupPrompt(response: SignupPrmopt)
    fun showMessage(message: String)
    fun showMatches(response: List<Peekaboo>)
}
