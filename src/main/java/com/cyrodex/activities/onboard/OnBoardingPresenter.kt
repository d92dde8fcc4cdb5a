/*
 * Sends an invite code to AuthApi.claimInviteCode and reports the outcome to an OnBoardingView. Of
 * the two observeOn calls the later one wins, so both consumers run on a new background thread,
 * and the view must switch to the UI thread itself.
 */
package com.cyrodex.activities.onboard

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OnBoardingPresenter<I : OnBoardingView>(private val api: AuthApi, private val view: OnBoardingView?) : BaseViewModel<I>() {

    /**
     * On success the response is ignored and only onCodeAccepted is called. An HTTP failure passes
     * the raw error body to showError.
     */
    fun redeemInviteCode(code: String) {
        disposables.add(api.claimInviteCode(code).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer { response ->
                view!!.onCodeAccepted()

            }, Consumer { throwable ->
                if (throwable is HttpException) {
                    try {
                        val errorBody = throwable.response().errorBody()!!.string()
                        val errorCode = throwable.code()
                        view!!.showError(errorBody)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                        // If reading the error body fails, the HTTP status message is shown
                        // instead.
                        view!!.showError(throwable.message() ?: throw NullPointerException())

                    }
                }
                // Non-HTTP failures, such as I/O exceptions, are only printed and never reach the
                // view.
                throwable.printStackTrace()
            }))
    }
}
