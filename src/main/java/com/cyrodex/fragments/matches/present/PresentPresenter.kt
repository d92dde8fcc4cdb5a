/*
 * Wraps three account API calls (sending a present, loading gift data for an id, and starting a
 * present), each as an RxJava subscription stored in the inherited disposables. Each request
 * subscribes on the io scheduler. Results go to the matching show method on the view, and failures
 * go to showMessage. The chain calls observeOn twice, and the later newThread scheduler is the one
 * that delivers both callbacks, so view methods run on a new thread rather than the main thread.
 * The methods share only api, view and disposables, and can be called in any order.
 */
package com.cyrodex.fragments.matches.present

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GiftPresent
import com.cyrodex.models.SendPresent
import com.cyrodex.models.StartPresent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The three requests share one error policy: every failure shows a message on the view and is
 * logged. view must be non-null whenever a result or error arrives, because
 * every callback dereferences it with !!.
 */
class PresentPresenter<I : PresentsView>(
    private val api: AccountOpsApi,
    private val view: PresentsView?
) : BaseViewModel<I>() {

    /**
     * Fires one request for the given user and present ids and returns at once; the outcome
     * arrives later through the two consumers below.
     */
    fun sendPresent(userId:String,presentId:String) {
        disposables.add(api.sendPresent(userId,presentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe(object : Consumer<SendPresent> {
                override fun accept(t: SendPresent) {
                    // Hands the parsed SendPresent unchanged to the view.
                    view!!.showSendPresent(t)

                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            // A missing error body becomes a NullPointerException so that control
                            // drops into the catch block, which shows the HTTP status text
                            // instead.
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            // string() consumes the body stream, so it is read only this once. For
                            // example, a 500 whose body is "oops" leads to showMessage("oops").
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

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
                            // This fallback covers any exception thrown while reading the body.
                            // message() here is the HTTP status text carried by the HttpException.
                            view!!.showMessage(throwable.message() ?: throw NullPointerException())

                        }
                    } else {
                        // Non-HTTP failures, such as a network IOException, show their message, or
                        // the exception's toString() when the message is null.
                        view!!.showMessage(throwable.message ?: throwable.toString())
                    }

                    // This runs for every failure, after the message.
                    throwable.printStackTrace()
                }

            }))
    }

    /**
     * Requests gift data for id and passes the GiftPresent to showGift. Failures take the same
     * branches as in sendPresent.
     */
    fun loadGift(id:String){
        disposables.add(api.getPresents(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe(object : Consumer<GiftPresent> {
                override fun accept(t: GiftPresent) {
                    view!!.showGift(t)

                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            // Same mapping as in sendPresent: status 403 shows an empty string,
                            // and any other status shows the raw error body text.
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
                            view!!.showMessage(throwable.message() ?: throw NullPointerException())

                        }
                    } else {
                        view!!.showMessage(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))

    }

    /**
     * Starts the given present for the given user and passes the StartPresent result to
     * showStartPresent. Threading and error handling match the other two methods.
     */
    fun startPresent(userId:String,presentId:String){
        disposables.add(api.startPresent(userId,presentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe(object : Consumer<StartPresent> {
                override fun accept(t: StartPresent) {
                    view!!.showStartPresent(t)

                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // The HTTP versus non-HTTP split is copied in all three methods, so a change
                    // to the shown error text has to be made in each copy to keep them consistent.
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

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
                            view!!.showMessage(throwable.message() ?: throw NullPointerException())

                        }
                    } else {
                        view!!.showMessage(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))

    }
}
