package com.cyrodex.inject.iota.third

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GetMembership

import h.g0

/**
 * view is nullable, but every callback dereferences it with !!. It must be non-null whenever a
 * request finishes.
 */
class MembershipPresenter<I: MembershipView>(private val api: AccountOpsApi, private val view: MembershipView?): BaseViewModel<I>() {

    fun loadMembership(){
        disposables.c(api.getMembership()
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(g.a.q.d_2<GetMembership> {
                view!!.showMembership(it)
            }, g.a.q.d_2<Throwable> {
                // Only HTTP errors reach the view. Any other throwable is only printed.
                if (it is HttpException) {
                    try {
                        // The server's error body carries the message to show
                        val error = it.c().c()
                        if (error != null) {
                            val message = error.e()
                            it.a()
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

    /**
     * Calls refreshIap and hands the raw response to the view, which then reloads membership.
     */
    fun refresh(){
        disposables.c(api.refreshIap()
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(g.a.q.d_2<g0> {
                view!!.onRefreshComplete(it)
            }, g.a.q.d_2<Throwable> {
                // Errors are handled the same way as in loadMembership.
                if (it is HttpException) {
                    try {
                        val error = it.c().c()
                        if (error != null) {
                            val message = error.e()
                            it.a()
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
