/*
 * Fetches the option list from AuthApi on an IO thread and hands it to the given view, or turns a
 * failure into one error string for that view. The request is added to the inherited disposables
 * container instead of being kept by the caller.
 */
package com.cyrodex.fragments.auth.start

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel
import org.json.JSONObject

/**
 * Callers must pass a non-null view, because every callback dereferences it with !!.
 */
class PeekabooPresenter<I : PeekabooView>(private val api: AuthApi, private val view: PeekabooView?) : BaseViewModel<I>() {

    fun loadOptions() {
        disposables.add(
            api.getPeekabooOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    {
                        view!!.showOptions(it)
                    },
                    { ex ->
                        when (ex) {
                            is HttpException -> {
                                // Reading the error body can throw when there is no body, the body
                                // is not JSON, or the "phone" key is missing; each of these falls
                                // back to the exception's own message.
                                try {
                                    // The error text comes as a JSON array under "phone"; strip brackets and quotes
                                    val message = JSONObject(ex.response().errorBody()!!.string()).getString("phone")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace("\"", "")
                                    // For a body of {"phone":["Bad number"]}, message becomes Bad
                                    // number. It is shown only when the status is 400, so any
                                    // other code with a body that parses shows nothing.
                                    when {
                                        ex.code() == 400 -> {
                                            view!!.showError(message)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    view!!.showError(ex.message!!)
                                }
                            }
                            else -> view!!.showError(ex.message ?: ex.toString())
                        }
                        // Every error is printed here, whatever its type; errors that are not
                        // HttpException show their message.
                        ex.printStackTrace()
                    })
        )
    }
}
