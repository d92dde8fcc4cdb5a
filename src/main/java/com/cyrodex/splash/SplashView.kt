/*
 * Declares the callbacks SplashPresenter makes to SplashFragment for config, announcement and
 * profile results: one success and one or two failure methods each.
 */
package com.cyrodex.splash

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetAppConfig
import com.cyrodex.models.GetProfile

interface SplashView : BaseView {
    fun onAnnouncementsLoaded(announcements: List<GetAnnouncment>)
    fun onAnnouncementsFailed()
    fun onProfileLoaded(profile: GetProfile?)
    fun showProfileError(message: String?)
    fun onConfigLoaded(appConfig: GetAppConfig)
    fun showConfigError(message: String?)
    fun onConfigFailed()
}
