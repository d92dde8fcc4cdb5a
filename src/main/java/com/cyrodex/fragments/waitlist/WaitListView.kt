/*
 * Callbacks through which the presenter returns form options, a successful join, or an error
 * message.
 */
package com.cyrodex.fragments.waitlist

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetWaitingListOptions
import com.cyrodex.models.JoinWaitList

interface WaitListView : BaseView {
    fun onJoinSuccess(response: JoinWaitList)

    fun showWaitListOptions(options: List<GetWaitingListOptions>)

    fun showError(message: String)
}
