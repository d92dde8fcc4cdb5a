/*
 * Fetches a page of profiles via api.getMatched on an IO thread and hands it to showSearchResults.
 * On failure, an HTTP error sends its body text, a 403 sends an empty string and an unreadable
 * body sends the HTTP message. Any other error sends its message, or its toString when that is
 * null.
 */
package com.cyrodex.fragments.matches.results

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SearchProfile
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchPresenter<I : SearchView>(private val api: AccountOpsApi, private val view: SearchView?) : BaseViewModel<I>() {

    fun search(page: String) {
        disposables.add(api.getMatched(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(Consumer<SearchProfile> { view!!.showSearchResults(it) }) {
                    if (it is HttpException) {
                        try {
                            val errorJsonString = it.response().errorBody()!!.string()
                            if (it.code()==403){
                                view!!.showError("")
                            }else {
                                view!!.showError(errorJsonString)
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            view!!.showError(it.message()!!)
                        }
                    } else {
                        view!!.showError(it.message ?: it.toString())
                    }
                    it.printStackTrace()
                }
        )
    }
}
