/*
 * Declares the callbacks that deliver a search response or an error message.
 */
package com.cyrodex.fragments.matches.viewedme

import com.cyrodex.base.BaseView
import com.cyrodex.models.SearchProfile

interface ViewedMeView  : BaseView{

    fun onSearchResult(response : SearchProfile?)
    fun onSearchError(message : String)

}
