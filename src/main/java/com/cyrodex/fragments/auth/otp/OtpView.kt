/*
 * Callbacks through which the presenter reports login, session readiness, announcements, raw
 * responses and errors back to the OTP screen.
 */
package com.cyrodex.fragments.auth.otp

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.PhoneLogin
import okhttp3.ResponseBody

interface OtpView : BaseView {

    fun didLoggedIn(response: PhoneLogin)
    fun onRawResponse(responseBody: ResponseBody)
    fun showError(message: String)
    fun onSessionReady()
    fun onAnnouncementsLoaded(announcements : List<GetAnnouncment>)
}
