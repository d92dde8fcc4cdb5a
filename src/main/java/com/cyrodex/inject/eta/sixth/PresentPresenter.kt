package com.cyrodex.inject.eta.sixth

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GiftPresent
import com.cyrodex.models.SendPresent
import com.cyrodex.models.StartPresent

/**
 * The three requests share one error policy. HTTP failures show a message on the view, and other
 * failures are only logged. view must be non-null whenever a result or error arrives, because
 * every callback dereferences it with !!.
 */
class PresentPresenter<I : PresentsView>(
    private val api: AccountOpsApi,
    private val view: PresentsView?
) : BaseViewModel<I>() {

    fun sendPresent(userId:String,presentId:String) {
        disposables.c(api.sendPresent(userId,presentId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a(object : g.a.q.d_2<SendPresent> {
                override fun a(t: SendPresent) {
                    view!!.showSendPresent(t)

                }
            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            // If this is null, the throw lands inside the try, so the catch below
                            // shows the fallback text instead of the body.
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            // a 403 is reported with an empty message
                            when (errorCode) {
                                403 -> {
                                    view!!.showMessage("")
                                }

                                else -> {
                                    view!!.showMessage(errorMessage)
                                }


                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // This also runs when showMessage above throws. If this fallback value
                            // is null as well, the exception escapes the error handler.
                            view!!.showMessage(throwable.b() ?: throw NullPointerException())

                        }
                    }

                    // This runs for every failure, after any message, and is the only handling
                    // non-HTTP errors get.
                    throwable.printStackTrace()
                }

            }))
    }

    /**
     * Same chain as sendPresent; only the request and the view method called on success differ.
     */
    fun loadGift(id:String){
        disposables.c(api.getPresents(id)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a(object : g.a.q.d_2<GiftPresent> {
                override fun a(t: GiftPresent) {
                    view!!.showGift(t)

                }
            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            // Same handling as in sendPresent, including the empty message for a
                            // 403.
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            when (errorCode) {
                                403 -> {
                                    view!!.showMessage("")
                                }

                                else -> {
                                    view!!.showMessage(errorMessage)
                                }


                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showMessage(throwable.b() ?: throw NullPointerException())

                        }
                    }

                    throwable.printStackTrace()
                }

            }))

    }

    fun startPresent(userId:String,presentId:String){
        disposables.c(api.startPresent(userId,presentId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a(object : g.a.q.d_2<StartPresent> {
                override fun a(t: StartPresent) {
                    view!!.showStartPresent(t)

                }
            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            when (errorCode) {
                                403 -> {
                                    view!!.showMessage("")
                                }

                                else -> {
                                    view!!.showMessage(errorMessage)
                                }


                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showMessage(throwable.b() ?: throw NullPointerException())

                        }
                    }

                    throwable.printStackTrace()
                }

            }))

    }
}
