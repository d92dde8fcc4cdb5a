/*
 * Callbacks through which ProfilePresenter delivers the loaded profile or an error text.
 */
package com.cyrodex.fragments.profile.main

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetProfile

interface ProfileView : BaseView {
    fun showProfile(profile: GetProfile?)

    fun showError(message: String)
}
