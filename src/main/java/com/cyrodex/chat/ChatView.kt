/*
 * These are the callbacks ChatPresenter uses to report chat results and errors, and it calls each
 * one from a newThread worker, not the main thread.
 */
package com.cyrodex.chat

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetMessage
import com.cyrodex.models.ResultsItemMessage

interface ChatView : BaseView
{
    fun onMessageUpdated()
    fun showMessage(message: GetMessage?)
    fun showSentMessage(resultsItemMessage: ResultsItemMessage?)
    fun showError(message: String)
    fun showNewMessages(messages:List<ResultsItemMessage>?)
}
