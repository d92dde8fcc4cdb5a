/*
 * Requests a page of profiles via api.getLikedMe on an IO thread, passes it to the view's
 * showResults and adds the subscription to disposables. On failure, an HTTP error sends its body
 * text, a 403 an empty string and an unreadable body the HTTP message. Any other error sends its
 * message or, when that is null, its toString.
 */
package com.cyrodex.fragments.matches.search

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SearchProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The view may be typed nullable, but each callback asserts it non-null, so a null view throws
 * inside the callback.
 */
class SearchPresenter<I : SearchView?>(apiService: AccountOpsApi, view: I) :
    BaseViewModel<I?>() {
    private val api: AccountOpsApi
    private val view: I

    init {
        this.api = apiService
        this.view = view
    }

    fun search(pageIndex: String) {
        disposables.add(
            api.getLikedMe(pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ response: SearchProfile? -> view!!.showResults(response) }) { throwable: Throwable ->
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody()!!.string()
                            if (throwable.code() == 403) {
                                view!!.showError("")
                            } else {
                                view!!.showError(error)
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                            val errorMessage = throwable.message()!!
                            view!!.showError(errorMessage)
                        }
                    } else {
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                }
        )
    }
}
