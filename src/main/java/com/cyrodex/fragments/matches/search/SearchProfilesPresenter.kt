/*
 * Fetches one page of profiles from AccountOpsApi.getILikedProfiles on an IO thread and passes the
 * result or an error message to the view. For HTTP errors the message is the raw error body, or an
 * empty string for a 403; other errors use their message, or their toString when the message is
 * null. The later observeOn replaces the earlier one, so both callbacks run on a new background
 * thread rather than the main thread, and the view must move its UI work to the UI thread itself.
 */
package com.cyrodex.fragments.matches.search

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SearchProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchProfilesPresenter<I : SearchProfilesView>(private val api: AccountOpsApi,
                                              private val view: SearchProfilesView?) : BaseViewModel<I>() {

    /**
     * The page is given as text: "1" for the first page, or the value the fragment takes from a
     * next link.
     */
    fun loadSearchProfiles(page: String) {
        val disposable = api.getILikedProfiles(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                        { searchProfile: SearchProfile? ->
                            view!!.showSearchProfiles(searchProfile)
                        },
                        { throwable: Throwable ->
                            if (throwable is HttpException) {
                                try {
                                    // The error body can only be read once. A null body makes the
                                    // !! throw, which falls into the catch below.
                                    val errorJsonString = throwable.response().errorBody()!!.string()
                                    // a 403 is reported with an empty message
                                    val errMsg = if(throwable.code() == 403){
                                        ""
                                    }else{
                                        errorJsonString
                                    }

                                    view!!.showError(errMsg)
                                } catch (e: Exception) {
                                    // If reading the error body fails, throwable.message() is shown
                                    // instead, and it must be non-null.
                                    e.printStackTrace()
                                    view!!.showError(throwable.message()!!)
                                }
                            } else {
                                // Errors that are not HTTP errors, such as network failures, fall
                                // back to toString when they carry no message.
                                view!!.showError(throwable.message ?: throwable.toString())
                            }
                            throwable.printStackTrace()
                        }
                )

        // The subscription is added to the inherited disposables collection.
        disposables.add(disposable)
    }

}
