package com.cyrodex.inject.iota.fifth

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel

/**
 * view must be non-null by the time any result or HttpException arrives.
 */
class PaymentOptionsPresenter<I : PaymentOptionsView>(private val api: AccountOpsApi,
                                                      private val view: PaymentOptionsView?) : BaseViewModel<I>() {

    // Results are delivered off the main thread; the view switches to the UI thread itself.
    fun loadCheckout() {
        // The subscription is held in disposables.
        disposables.c(api.checkoutHa
                .subscribeOn(g.a.u.b.a())
                .observeOn(g.a.o.b.a.a())
                .observeOn(g.a.u.b.b())
                .subscribe({
                    view!!.showCheckout(it)
                }, {
                    // Only HttpException reaches the view; any other error is just printed, so no
                    // view callback runs.
                    if(it is HttpException) {
                        try {
                            // The error body text is shown; if reading it fails, the exception
                            // message is shown instead.
                            val errorBody = it.c().c()!!
                            val errorMsg = errorBody.e()
                            val code = it.a()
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
        // Results and errors are handled the same way as in loadCheckout.
        disposables.c(api.startFreeTrial()
                .subscribeOn(g.a.u.b.a())
                .observeOn(g.a.o.b.a.a())
                .observeOn(g.a.u.b.b())
                .subscribe({
                    view!!.showFreeTrial(it)
                }, {
                    if(it is HttpException) {
                        try {
                            val errorBody = it.c().c()!!
                            val errorMsg = errorBody.e()
                            val code = it.a()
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
