/*
 * Lists the callbacks the account presenter uses to hand results back to the manage-account
 * screen: data to display, status changes after account actions, and errors.
 */
package com.cyrodex.account.presenter

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetDeactivateInfo
import com.cyrodex.models.GetProfile

interface ManageAccountView : BaseView {
    fun showDeactivateInfo(deactivateInfo: GetDeactivateInfo?)
    fun showProfile(userProfile: GetProfile?)
    fun showMessage(errMessage: String?)
    fun showAnnouncements(announcements: List<GetAnnouncment>)
    fun reloadAccountInfo()
    fun onReactivated()
    fun onDeactivated()
    fun onAccountLogout()
}
