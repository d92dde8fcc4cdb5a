/*
 * Callbacks the notifications presenter uses to hand the fragment loaded settings, errors or save
 * completion.
 */
package com.cyrodex.fragments.notifications

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetNotifications

interface NotificationsView: BaseView{
    fun showNotifications(notifications: GetNotifications?)

    fun showError(message: String?)

    fun onSaveComplete()
}
