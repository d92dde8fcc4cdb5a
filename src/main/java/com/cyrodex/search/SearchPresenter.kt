/*
 * Fetches one page of profile search results and passes the outcome to its SearchView. The request
 * runs on an io thread, its result is delivered on the main thread, and the subscription is kept
 * in the inherited disposables.
 */
package com.cyrodex.search

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SearchProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SearchPresenter<I : SearchView>(private val api: AccountOpsApi, private val view: SearchView?) : BaseViewModel<I>() {

    fun search(pageNum: String) {
        disposables.add(api.searchProfiles(pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer<SearchProfile> {
                    view!!.showResults(it)
                }, Consumer<Throwable> {
                    // An HTTP error shows its response body as the message. If reading the body
                    // throws, as when the body is null, the exception's own message is used
                    // instead.
                    if (it is HttpException) {
                        try {
                            val errorMessage = it.response().errorBody()!!.string()
                            if (it.code() == 403) {
                                view!!.showError("") // an empty message shows no error dialog
                            } else {
                                view!!.showError(errorMessage)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(it.message()!!)
                        }
                    } else {
                        // Other failures use their message, or toString when the message is null.
                        view!!.showError(it.message ?: it.toString())
                    }
                    it.printStackTrace()
                })
        )
    }
}
