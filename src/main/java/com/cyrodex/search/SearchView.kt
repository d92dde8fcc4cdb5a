/*
 * Lets the presenter hand its screen each loaded page or an error message.
 */
package com.cyrodex.search

import com.cyrodex.base.BaseView
import com.cyrodex.models.SearchProfile

interface SearchView : BaseView {

    fun showResults(searchProfile: SearchProfile?)

    fun showError(message: String)
}
