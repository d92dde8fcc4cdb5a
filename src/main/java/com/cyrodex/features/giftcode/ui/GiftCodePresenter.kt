/*
 * Runs the two network calls behind the gift-code screen and turns each result into a view
 * callback. Each call subscribes on the IO scheduler, and the last observeOn moves the callbacks
 * onto a new thread. Because of that, the view has to switch to the UI thread itself. Each
 * subscription is added to the disposables inherited from BaseViewModel, and both calls turn a
 * failure into a single message string.
 */
package com.cyrodex.features.giftcode.ui

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GiftCodePresenter<I : GiftCodeView>(private val api: AccountOpsApi, private val view: GiftCodeView?) : BaseViewModel<I>() {

    fun loadGiftCodes() {

        // The second observeOn overrides the first for everything downstream, so both the success
        // and error lambdas run on a fresh background thread.
        disposables.add(api.getGiftCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ response -> view!!.showGiftCodes(response) }) { throwable ->
                    if (throwable is HttpException) {

                        // An HTTP error shows the raw error-body text. If reading the body throws,
                        // the exception message is shown instead. Any other error shows its own
                        // message (or its name when it has none).
                        try {
                            val body = throwable.response()
                            val errorBody = body.errorBody()!!
                            val errorMessage = errorBody.string()
                            throwable.code()

                            view!!.showError(errorMessage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message)
                        }
                    } else {
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    // The error is printed in every case, after the message has been passed to the
                    // view.
                    throwable.printStackTrace()
                })
    }

    fun redeemCode(code:String) {

        // Uses the same threading as loadGiftCodes; any value emitted on success is ignored and
        // the call only signals success.
        disposables.add(api.claimGiftCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ view!!.showSuccess() }) { throwable ->
                    if (throwable is com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {

                        // Errors are handled as in loadGiftCodes. For example, a failed claim
                        // whose error body is plain text shows that text; if the body is null, the
                        // !! throws and the HttpException message is shown instead.
                        try {
                            val body = throwable.response()
                            val errorBody = body.errorBody()!!
                            val errorMessage = errorBody.string()
                            throwable.code()

                            view!!.showError(errorMessage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message)
                        }
                    } else {
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                })
    }

}
