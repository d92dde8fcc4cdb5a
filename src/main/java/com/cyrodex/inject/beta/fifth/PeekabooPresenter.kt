package com.cyrodex.inject.beta.fifth

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel
import org.json.JSONObject

/**
 * Fetches peekaboo options and passes the list, or an error message, to view.
 */
class PeekabooPresenter<I : PeekabooView>(private val api: AuthApi, private val view: PeekabooView?) : BaseViewModel<I>() {

    fun loadOptions() {
        disposables.c(
            api.getPeekabooOptions()
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(
                    {
                        view!!.showOptions(it)
                    },
                    { ex ->
                        when (ex) {
                            is HttpException -> {
                                // Any failure reading or parsing the error body, including a
                                // missing "phone" key, falls back to the exception message.
                                try {
                                    // The error text comes as a JSON array under "phone"; strip brackets and quotes
                                    val json = JSONObject(ex.c().c()!!.e()).getString("phone")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace("\"", "")
                                    when {
                                        ex.a() == 400 -> {
                                            view!!.showError(json)
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    view!!.showError(ex.message!!)
                                }
                            }
                        }
                        // Every error is printed here, whatever its type; errors that are not
                        // HttpException reach no view call.
                        ex.printStackTrace()
                    })
        )
    }
}
