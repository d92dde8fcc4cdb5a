/*
 * Callbacks the activity-count presenter uses to pass counts or an error message to its screen.
 */
package com.cyrodex.fragments.matches.main

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetActivityCount

interface MatchesMainView:BaseView {
    fun showError(message:String)
    fun onActivityCountFetched(activityCount: GetActivityCount?)
}
