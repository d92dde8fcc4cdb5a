/*
 * The contract the profile search screen implements to receive result pages or an error message.
 */
package com.cyrodex.fragments.matches.search

import com.cyrodex.base.BaseView
import com.cyrodex.models.SearchProfile

interface SearchProfilesView : BaseView {
    fun showSearchProfiles(searchProfile: SearchProfile?)
    fun showError(message: String)
}
