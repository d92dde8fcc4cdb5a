/*
 * Calls AccountOpsApi to fetch the membership and to trigger an in-app purchase refresh, and
 * passes each result to a MembershipView. Requests subscribe on the io scheduler, and the last
 * observeOn sends callbacks to a newThread thread, so the view must move to the UI thread itself.
 * Each subscription is added to disposables from BaseViewModel, whose lifetime it then shares.
 * HttpException errors become a message for showError, and other errors are only printed.
 */
package com.cyrodex.fragments.payment.membership

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GetMembership

import okhttp3.ResponseBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer

class MembershipPresenter<I: MembershipView>(private val api: AccountOpsApi, private val view: MembershipView?): BaseViewModel<I>() {

    fun loadMembership(){
        // On success the parsed GetMembership goes to showMembership. On failure only HTTP errors
        // reach the view.
        disposables.add(api.getMembership()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer<GetMembership> {
                view!!.showMembership(it)
            }, Consumer<Throwable> {
                // For example, an HTTP error with a body shows that body text. A null body throws,
                // and the catch falls back to the exception's own message.
                if (it is HttpException) {
                    try {
                        // The server's error body carries the message to show
                        val error = it.response().errorBody()
                        if (error != null) {
                            // string() reads the whole body, which can be read only once. An
                            // IOException here is caught below and the fallback message is used.
                            val message = error.string()
                            it.code()
                            view!!.showError(message)
                        } else {
                            throw NullPointerException()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.message)
                    }
                }
                it.printStackTrace()
            }))
    }

    fun refresh(){
        // Uses the same error handling as loadMembership. On success the raw response body goes to
        // onRefreshComplete, which reloads the membership.
        disposables.add(api.refreshIap()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer<ResponseBody> {
                view!!.onRefreshComplete(it)
            }, Consumer<Throwable> {
                if (it is HttpException) {
                    try {
                        val error = it.response().errorBody()
                        if (error != null) {
                            val message = error.string()
                            it.code()
                            view!!.showError(message)
                        } else {
                            throw NullPointerException()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.message)
                    }
                }
                it.printStackTrace()
            }))
    }
}
