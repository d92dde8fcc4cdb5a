/*
 * Loads wait-list options and submits join requests through AuthApi. Each call runs on the IO
 * scheduler and delivers its result to the WaitListView on the Android main thread. Every
 * subscription is added to the inherited disposables collection. Both methods share one error
 * path: an HttpException shows its raw error body text, or falls back to the exception message
 * when the body is missing or unreadable, while any other error shows its message, or its toString
 * if the message is null. The view must be non-null before either method runs, since every
 * callback dereferences it with !!.
 */
package com.cyrodex.fragments.waitlist

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WaitListPresenter<I : PeekFragment?>(private val api: AuthApi, contentApi: AccountOpsApi, view: WaitListView?) : BaseViewModel<I>() {
    /**
     * Nullable, but each callback uses !!, so a null view throws inside the subscriber.
     */
    private val view: WaitListView?
    fun loadWaitingList() {
        disposables.add(api.getWaitListOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ response -> view!!.showWaitListOptions(response) }) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable
                                    .response()
                                    .errorBody()
                            // string() reads the body; a null errorBody makes !! throw, which
                            // drops to the catch below.
                            val responseBody = errorBody!!.string()
                            throwable.code()
                            view!!.showError(responseBody)
                        } catch (e: Exception) {
                            // Reached when the error body is absent or reading it fails.
                            e.printStackTrace()
                            view!!.showError(throwable.message!!)
                        }
                    } else {
                        // Non-HTTP failures, such as no network, show the exception's message.
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    // Logged after the view is notified, for HTTP and non-HTTP errors alike.
                    throwable.printStackTrace()
                })
    }

    /**
     * Same threading and error handling as loadWaitingList; success goes to onJoinSuccess.
     */
    fun joinWaitList(phone: String, gender: String, age: String) {
        disposables.add(api.joinWaitList(phone, gender, age)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({ response -> view!!.onJoinSuccess(response) }) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable
                                    .response()
                                    .errorBody()
                            val responseBody = errorBody!!.string()
                            throwable.code()
                            view!!.showError(responseBody)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message!!)
                        }
                    } else {
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                })
    }

    init {
        this.view = view
    }
}
