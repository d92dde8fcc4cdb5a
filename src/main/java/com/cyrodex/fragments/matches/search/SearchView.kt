/*
 * Callbacks through which SearchPresenter delivers a page of profiles or an error text.
 */
package com.cyrodex.fragments.matches.search

import com.cyrodex.base.BaseView
import com.cyrodex.models.SearchProfile

interface SearchView : BaseView {
    fun  showResults(searchProfile: SearchProfile?)
    fun showError(errorMessage: String)
}
