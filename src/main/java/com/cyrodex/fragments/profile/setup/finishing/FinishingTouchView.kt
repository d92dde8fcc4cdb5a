/*
 * Declares the callbacks the finishing-touch screen implements: bio and avatar rules, announcement
 * and profile results, errors, and the step that completes signup.
 */
package com.cyrodex.fragments.profile.setup.finishing

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetProfile
import com.cyrodex.models.SignupBioAvatarOption

interface FinishingTouchView : BaseView {
    fun showBioAvatarOptions(options: List<SignupBioAvatarOption?>?)
    fun onProfileLoaded(profile: GetProfile)
    fun onAnnouncementsLoaded(items: List<GetAnnouncment>)
    fun onAnnouncementsFailed()
    fun showError(message: String)
    fun submitSignup()
}
