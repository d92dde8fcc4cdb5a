/*
 * Requests one page of the viewed-me list from AccountOpsApi and hands the view either the
 * SearchProfile or an error string. The last observeOn wins, so both callbacks run on a new thread
 * rather than the main thread, which is why the fragment posts its updates to runOnUiThread.
 */
package com.cyrodex.fragments.matches.viewedme

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SearchProfile

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ViewedMePresenter<I : ViewedMeView>(private val api : AccountOpsApi , private val view : ViewedMeView?) : BaseViewModel<I>(){

    /**
     * page is sent as given; the fragment passes "1" or the text after '=' in the previous next
     * link.
     */
    fun search(page : String){
        // Each subscription is added to the inherited disposables.
        disposables.add(api.getViewedMe(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer<SearchProfile> { response ->

                view!!.onSearchResult(response)


            }, Consumer<Throwable> { t ->

                if (t is HttpException) {
                    try {
                        val body = t.response().errorBody()
                        // A missing error body throws here and lands in the catch, which reports
                        // the exception message instead.
                        val errorMessage = body!!.string()
                        // A 403 is reported with an empty message, so the fragment shows no dialog
                        // for it.
                        if (t.code() == 403){
                            view!!.onSearchError("")
                        } else {
                            view!!.onSearchError(errorMessage)
                        }
                    } catch (e :Exception) {
                        e.printStackTrace()
                        view!!.onSearchError(t.message()!!)
                    }

                } else {
                    // Other failures report the throwable's message, or its toString when the
                    // message is null.
                    view!!.onSearchError(t.message ?: t.toString())
                }
                t.printStackTrace()
            })
        )
    }
}
