/*
 * Fetches the account's activity counts from AccountOpsApi and passes them, or an error text, to
 * the MatchesMainView it was built with. The request is subscribed on the io scheduler and kept in
 * the inherited disposables collection. Results and errors come back through the two Consumers
 * below.
 */
package com.cyrodex.fragments.matches.main

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GetActivityCount

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ActivityCountPresenter<I : MatchesMainView>(
    private val api: AccountOpsApi,
    private val view: MatchesMainView?
) : BaseViewModel< I>() {

    fun fetchActivityCount(){

        // Only the last observeOn sets where the callbacks run, so both consumers run on a new
        // thread rather than the main thread; this is why the view's handlers post their work with
        // runOnUiThread.
        disposables.add(
                api.getActivityCounts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(

                            object : Consumer<GetActivityCount> {
                                override fun accept(activityCount: GetActivityCount?) {
                                    // The fragment passes itself as the view in onCreate, so this
                                    // reaches its onActivityCountFetched.
                                    view!!.onActivityCountFetched(activityCount)
                                }
                            },
                            object : Consumer<Throwable> {
                                override fun accept(e: Throwable) {
                                    // Only HTTP failures reach the view; any other Throwable is
                                    // just printed at the end.
                                    if (e is HttpException) {
                                        try {
                                            val errorBody = e.response().errorBody()!!
                                            val message = errorBody.string()
                                            // A 403 sends an empty message, which the fragment
                                            // takes as "hide the loader, show no dialog"; other
                                            // codes show the raw error body text.
                                            if (e.code() == 403) {
                                                view!!.showError("")
                                            } else view!!.showError(message)
                                        } catch (ex: Exception) {
                                            ex.printStackTrace()
                                            // If reading the error body throws, the message comes
                                            // from e.message() instead.
                                            view!!.showError(e.message()!!)
                                        }
                                    }
                                    e.printStackTrace()
                                }
                            }
                    )
        )
    }

}
