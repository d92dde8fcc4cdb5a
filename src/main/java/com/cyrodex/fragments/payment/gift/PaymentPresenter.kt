/*
 * Fetches gift plans and verifies gift purchases through AccountOpsApi, and forwards each result
 * or error to the PaymentView it was given. Each request runs on an IO scheduler and is added to
 * the inherited disposables.
 */
package com.cyrodex.fragments.payment.gift

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.base.BaseViewModel
import com.cyrodex.api.AccountOpsApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every callback dereferences view with !!, so it must be non-null whenever a result arrives.
 */
class PaymentPresenter<I : PaymentView?>(private val api: AccountOpsApi, private val view: PaymentView?) :
    BaseViewModel<I>() {

    // Results are delivered on a background thread; the view switches to the UI thread itself.
    fun loadPlans()
    {
        disposables.add(api.getGiftPaymentPlans()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                    response -> view!!.onPlansLoaded(response)
            }, {
                    throwable -> handleError(throwable)
            })
        )
    }

    fun acknowledgePurchase(purchaseToken: String, productSku: String) {
        // The verification response is not inspected; any success emission counts as a verified
        // purchase.
        disposables.add(
            api.verifyGiftPurchase(purchaseToken, productSku)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                    view!!.onPurchaseSuccess()
            }, { throwable -> handleError(throwable) })
        )
    }


    /**
     * An HttpException shows its error body; other errors show their own message (or their name).
     */
    private fun handleError(error: Throwable) {
        if (error is HttpException) {
            try {
                // A missing error body throws here and falls to the catch, which shows the
                // exception's own message instead.
                val body = error.response().errorBody()!!
                val errorBody: String = body.string()
                error.code()
                view!!.showError(errorBody)
            } catch (e: Exception) {
                e.printStackTrace()
                view!!.showError(error.message)
            }
        } else {
            view!!.showError(error.message ?: error.toString())
        }
        error.printStackTrace()
    }
}
