package com.cyrodex.inject.kappa

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import g.a.q.d_2

/**
 * view must be non-null whenever a result or error arrives, since every callback dereferences it
 * with !!.
 */
class PeekPresenter<T : PeekView>(private val api: AccountOpsApi, private val view: PeekView?) :
    BaseViewModel<T>() {

    fun loadSignupPrompt() {

        disposables.c(
            api.getSignupPrompt()
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(d_2 { response ->
                    view!!.showSignupPrompt(response)
                }, d_2 {
                    // Only HttpException reaches a view callback. Any other error is just printed.
                    when (it) {
                        is HttpException -> {
                            try {
                                val error = it.response()
                                val errorBody = error.c()!!.e()
                                // Status 400 is taken as "signup required". Any other status
                                // passes errorBody to showMessage.
                                if (it.code() == 400) {
                                    view!!.onSignupRequired()
                                } else {
                                    view!!.showMessage(errorBody)
                                }
                            } catch (e: Exception) {
                                // If reading errorBody fails, for example on a null, the
                                // exception's own message is shown instead.
                                e.printStackTrace()
                                view!!.showMessage(it.message!!)
                            }

                        }
                    }
                    // The stack trace is printed for every error, handled or not.
                    it.printStackTrace()

                })
        )
    }

    fun loadPeekaboos(looking_for: String?, min: String?, max: String?, region: String?) {

        disposables.c(
            api.getPeekabooList(looking_for, min, max, region)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(d_2 { response ->
                    view!!.showMatches(response)
                }, d_2 {
                    // Error handling matches loadSignupPrompt: 400 means signup required, other
                    // HTTP errors show errorBody.
                    when (it) {
                        is HttpException -> {
                            try {
                                val error = it.response()
                                val errorBody = error.c()!!.e()
                                if (it.code() == 400) {
                                    view!!.onSignupRequired()
                                } else {
                                    view!!.showMessage(errorBody)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showMessage(it.message!!)
                            }

                        }
                    }
                    it.printStackTrace()
                })
        )
    }
}
