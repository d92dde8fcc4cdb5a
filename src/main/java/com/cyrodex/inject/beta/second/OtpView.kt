package com.cyrodex.inject.beta.second

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.PhoneLogin
import h.g0

/**
 * Callbacks the presenter delivers to the OTP screen, possibly off the main thread.
 */
interface OtpView : BaseView {

    fun didLoggedIn(response: PhoneLogin)
    fun onRawResponse(responseBody: g0)
    fun showError(message: String)
    fun onSessionReady()
    fun onAnnouncementsLoaded(announcements : MutableList<GetAnnouncment>)
}
