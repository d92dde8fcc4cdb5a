/*
 * Loads subscription plans and verifies a purchase token through AccountOpsApi, reporting to the
 * view it was built with. Each request subscribes on the IO scheduler. The second observeOn, to a
 * new thread, takes effect after the main-thread one, so callbacks reach the view on a background
 * thread. Subscriptions go into the inherited disposables. For HTTP errors the server's error body
 * is shown; other failures are only printed.
 */
package com.cyrodex.fragments.payment.subscription

import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentSubscriptionPresenter<I : PaymentSubscriptionView>
/**
 * Both methods use view with !!, so view must be non-null by the time any result or error arrives.
 */
internal constructor(private val api: AccountOpsApi, private val view: PaymentSubscriptionView?) : BaseViewModel<I>() {

    fun loadPlans() {
        disposables.add(
                api.getSubPaymentPlans()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe({ response -> view!!.showPlans(response) }, { throwable ->
                            if (throwable is HttpException) {
                                // If reading the error body throws, for example because it is
                                // null, the exception's own message is shown instead.
                                try {
                                    val errorBody = throwable.response().errorBody()!!.string()
                                    throwable.code()
                                    view!!.showError(errorBody)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    view!!.showError(throwable.message)
                                }
                            }
                            // Runs for every failure; non-HTTP failures reach no view method, so
                            // the fragment's progress stays shown.
                            throwable.printStackTrace()
                        })
        )
    }

    /**
     * The fragment passes the purchase token as s and the purchased SKU as planId; success calls
     * onPurchaseVerified, and errors follow the same path as loadPlans.
     */
    fun verifySubscription(s: String, planId: String) {
        disposables.add(
                api.verifySubPurchase(s, planId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe({ view!!.onPurchaseVerified() }, { throwable ->
                            if (throwable is HttpException) {
                                try {
                                    val errorBody = throwable.response().errorBody()!!.string()
                                    throwable.code()
                                    view!!.showError(errorBody)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    view!!.showError(throwable.message)
                                }
                            }
                            throwable.printStackTrace()
                        })
        )
    }
}
