/*
 * Callbacks through which InboxPresenter hands inbox pages and errors to the screen.
 */
package com.cyrodex.inbox

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetInbox

interface InboxView:BaseView {
    fun showInbox(inbox: GetInbox?)
    fun showRefreshedInbox(inbox: GetInbox?)
    fun showError(message: String)
}
