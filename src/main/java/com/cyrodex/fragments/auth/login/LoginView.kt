/*
 * Callbacks a login screen implements so PhoneLoginPresenter can pass it announcements,
 * push-registration bodies, OTP send and resend outcomes, login results and error text.
 */
package com.cyrodex.fragments.auth.login

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.PhoneLogin
import okhttp3.ResponseBody

interface LoginView:BaseView {

    fun showError(message:String)

    fun onAnnouncementsLoaded(response:List<GetAnnouncment>)

    fun onAnnouncementsFailed()

    fun onPushTokenRegistered(response: ResponseBody)

    fun onOtpSent()

    fun onOtpResent()

    fun onLoginSuccess(loginResponse: PhoneLogin)
}
