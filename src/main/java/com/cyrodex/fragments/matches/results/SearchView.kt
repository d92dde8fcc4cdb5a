/*
 * Callbacks through which a search presenter hands the view a page of profiles or an error text.
 */
package com.cyrodex.fragments.matches.results

import com.cyrodex.base.BaseView
import com.cyrodex.models.SearchProfile

interface SearchView : BaseView {
    fun showSearchResults(searchProfiles: SearchProfile?)

    fun showError(message: String)
}
