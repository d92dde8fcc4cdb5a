package com.cyrodex.auth.phone

import android.util.Log
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel
import h.g0
import org.json.JSONObject

/**
 * The view must be non-null once a result arrives, because every callback dereferences v with !!.
 */
class PhonePresenter<I : PhoneView>(private val api: AuthApi, private val v: PhoneView?) :
    BaseViewModel<I>() {
    fun verifyCode(mobile: String, code: String) {
        Log.i("ambi", "mobile : $mobile code : $code")
        // The response body is ignored. Success only triggers navigation.
        disposables.c(api.initPhoneSignup(mobile, code)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(g.a.q.d_2<g0> { response -> v!!.navigateToAuth() }, g.a.q.d_2<Throwable> { throwable: Throwable ->
                if (throwable is HttpException) {
                    try {
                        val responseBody = throwable.c().c()
                        val jsonObject = JSONObject(responseBody!!.e())
                        // The error body must be JSON with a "phone" field. Brackets and quotes
                        // are stripped, so ["Invalid number"] becomes Invalid number.
                        var message = jsonObject.getString("phone")
                        message = message.replace("[", "")
                        message = message.replace("]", "").replace("\"", "")
                        // The text is shown only when throwable.a() is 400. For any other value
                        // the error is just logged.
                        if (throwable.a() == 400) {
                            v!!.showMessage(message)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any parse failure, such as a missing "phone" key, falls back to
                        // throwable.b().
                        v!!.showMessage(throwable.b()!!)
                    }
                }
                // Errors that are not HttpException reach only this log, and the view is never
                // called.
                throwable.printStackTrace()
            })
        )
    }

    fun sendCode(mobile: String) {
        disposables.c(api.initFirebasePhoneSignup(mobile)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(g.a.q.d_2<g0> { response: g0 -> v!!.navigateToCodeSent() }, g.a.q.d_2<Throwable> { throwable: Throwable ->
                if (throwable is HttpException) {
                    try {
                        val responseBody = throwable.c().c()
                        // Unlike verifyCode, the raw body is shown as is, whatever throwable.a()
                        // returns.
                        val message = responseBody!!.e()
                        val code = throwable.a()
                        v!!.showMessage(message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        v!!.showMessage(throwable.message!!)
                    }
                }
                throwable.printStackTrace()
            })
        )
    }
}
