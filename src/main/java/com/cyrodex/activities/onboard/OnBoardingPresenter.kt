package com.cyrodex.activities.onboard

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel

import g.a.o.b.a
import g.a.q.d_2
import g.a.u.b

/**
 * The callbacks dereference view with !!, so it must be non-null when a result arrives.
 */
class OnBoardingPresenter<I : OnBoardingView>(private val api: AuthApi, private val view: OnBoardingView?) : BaseViewModel<I>() {

    /**
     * On success the response is ignored and only onCodeAccepted is called. HTTP failures show the
     * raw body, and other failures are only printed.
     */
    fun redeemInviteCode(code: String) {
        disposables.c(api.claimInviteCode(code).b(b.a())
            .a(a.a())
            .a(b.b())
            .a(d_2 { response ->
                view!!.onCodeAccepted()

            }, d_2 { throwable ->
                if (throwable is HttpException) {
                    try {
                        val json = throwable.c().c()!!.e()
                        val errorCode = throwable.a()
                        view!!.showError(json)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(throwable.b() ?: throw NullPointerException())

                    }
                }
                throwable.printStackTrace()
            }))
    }
}
