/*
 * Callbacks through which BasicInfoPresenter passes loaded basic info, the option and area lists,
 * update success or error text back to the screen; showError may receive null.
 */
package com.cyrodex.fragments.profile.update.basicinfo

import com.cyrodex.base.BaseView
import com.cyrodex.models.BasicInfoOption
import com.cyrodex.models.GetBasicInfo
import com.cyrodex.models.SignupArea

interface BasicInfoView : BaseView{
    fun showBasicInfo(basicInfo : GetBasicInfo)
    fun showError(error : String?)
    fun showSignupAreas(signupAreas: List<SignupArea>)
    fun onUpdateSuccess()
    fun showOptions(options: List<BasicInfoOption>)
}
