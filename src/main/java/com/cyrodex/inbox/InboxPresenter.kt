/*
 * Fetches inbox pages through AccountOpsApi and hands each result or failure to the view. Both
 * methods run the request on the io scheduler and deliver on a new thread, because the later
 * observeOn overrides the main-thread one, so the view has to move its work to the UI thread
 * itself. loadInbox answers through showInbox and refreshInbox through showRefreshedInbox, and
 * every subscription is added to disposables.
 */
package com.cyrodex.inbox

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GetInbox
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer

class InboxPresenter<I: InboxView>( private val api: AccountOpsApi, private val view: InboxView?) : BaseViewModel<I>() {

    /**
     * Unlike loadInbox, this method only prints non-HTTP failures, so a failed poll shows nothing
     * and leaves the loading state as it was.
     */
    fun refreshInbox(page: String) {
        disposables.add(api.getInbox(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer<GetInbox> {  inbox ->
                view!!.showRefreshedInbox(inbox)
            }, Consumer<Throwable> { error ->
                if (error is HttpException) {
                    try {
                        // The error body text becomes the message; if reading it fails, the HTTP
                        // status message is shown instead.
                        val jsonInString = error.response().errorBody()!!.string()
                        // 403 sends an empty message, which the view takes as a request for no
                        // dialog.
                        if (error.code() == 403) {
                            view!!.showError("")
                        } else {
                            view!!.showError(jsonInString)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(error.message()!!)
                    }

                }
                error.printStackTrace()
            })
        )
    }

    fun loadInbox(page: String) {
        disposables.add(api.getInbox(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(Consumer<GetInbox> {  inbox ->
                    view!!.showInbox(inbox)
                }, Consumer<Throwable> { error ->
                    if (error is HttpException) {
                        try {
                            val jsonInString = error.response().errorBody()!!.string()
                            if (error.code() == 403) {
                                view!!.showError("")
                            } else {
                                view!!.showError(jsonInString)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(error.message()!!)
                        }

                    } else {
                        // Network and other failures fall back to the exception's text when it has
                        // no message.
                        view!!.showError(error.message ?: error.toString())
                    }
                    error.printStackTrace()
                })
        )
    }
}
