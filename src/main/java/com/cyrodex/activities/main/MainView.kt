/*
 * Callbacks that MainPresenter uses to deliver counts, profile, announcements or error text to its
 * screen.
 */
package com.cyrodex.activities.main

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetActivityCount
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetProfile

interface MainView : BaseView {
    fun showActivityCount(activityCount: GetActivityCount)
    fun showProfile(profile: GetProfile)
    /**
     * Accepts null because loadProfile passes throwable.message unchecked.
     */
    fun showError(message: String?)
    fun showAnnouncements(announcements: List<GetAnnouncment>)
}
