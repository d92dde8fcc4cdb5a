/*
 * Runs the two network calls for the payment options screen and passes each result or error to the
 * view. Each subscription is added to the inherited disposables. The request runs on the IO
 * scheduler, and the callbacks then fire on a fresh thread, because the last observeOn in the
 * chain decides the thread.
 */
package com.cyrodex.fragments.payment.options

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentOptionsPresenter<I : PaymentOptionsView>(private val api: AccountOpsApi,
                                                      private val view: PaymentOptionsView?) : BaseViewModel<I>() {

    // Results are delivered off the main thread; the view switches to the UI thread itself.
    fun loadCheckout() {
        // Both load methods share the same chain and error handling, and they differ only in the
        // API call and the view method.
        disposables.add(api.getCheckoutHa()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({
                    view!!.showCheckout(it)
                }, {
                    // Only HTTP errors reach the view. Any other throwable is only printed.
                    if(it is HttpException) {
                        try {
                            // If the error body is null or cannot be read, the catch below falls
                            // back to the exception's own message.
                            val errorBody = it.response().errorBody()!!
                            val errorMsg = errorBody.string()
                            val code = it.code()
                            view!!.showError(errorMsg)
                        } catch(e: Exception) {
                            e.printStackTrace()
                            view!!.showError(it.message)
                        }
                    }
                    it.printStackTrace()
                }))
    }

    fun loadFreeTrial() {
        disposables.add(api.startFreeTrial()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({
                    view!!.showFreeTrial(it)
                }, {
                    if(it is HttpException) {
                        try {
                            val errorBody = it.response().errorBody()!!
                            val errorMsg = errorBody.string()
                            val code = it.code()
                            view!!.showError(errorMsg)
                        } catch(e: Exception) {
                            e.printStackTrace()
                            view!!.showError(it.message)
                        }
                    }
                    it.printStackTrace()
                }))
    }
}
