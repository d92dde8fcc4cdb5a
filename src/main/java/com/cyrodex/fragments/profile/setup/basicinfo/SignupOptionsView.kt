/*
 * Callbacks that the signup presenter invokes on the main thread: one per loaded list, one for
 * success, one for errors.
 */
package com.cyrodex.fragments.profile.setup.basicinfo

import com.cyrodex.base.BaseView
import com.cyrodex.models.SignupArea
import com.cyrodex.models.SignupBasicOption

interface SignupOptionsView : BaseView {

    fun showError(message: String?)

    fun showAreas(areas: List<SignupArea>)

    fun showBasicOptions(options: List<SignupBasicOption>)

    fun onSignupSuccess()
}
