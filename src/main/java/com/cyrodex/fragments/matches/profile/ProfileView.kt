/*
 * Callbacks ProfilePresenter makes into its screen: one per request outcome, plus showError and
 * showErrorJson for failures; they arrive off the main thread.
 */
package com.cyrodex.fragments.matches.profile

import com.cyrodex.base.BaseView
import com.cyrodex.models.CanSendMessage
import com.cyrodex.models.ViewProfile
import org.json.JSONObject

interface ProfileView : BaseView {


    fun showProfile(viewProfile: ViewProfile?)
    fun showError(message: String)

    fun showErrorJson(message: JSONObject)

    fun showCanSendMessage(message: CanSendMessage?)

    fun onHidden()

    fun onLiked()

    fun onUnliked()

    fun onReported()

    fun onBlocked()
}
