/*
 * Sends a phone number, or a number and a code, to AuthApi and turns each reply into one call on
 * the view. Both calls subscribe on the io scheduler and deliver results on a new thread, so the
 * view must move UI work to the main thread itself. Each subscription is kept in disposables from
 * BaseViewModel. Success calls a navigation method, and an HTTP error becomes a message text.
 */
package com.cyrodex.auth.phone

import android.util.Log
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The view must be non-null once a result arrives, because every callback dereferences view
 * with !!.
 */
class PhonePresenter<I : PhoneView>(private val api: AuthApi, private val view: PhoneView?) :
    BaseViewModel<I>() {
    /**
     * Posts mobile and code to initPhoneSignup; any successful body leads to navigateToAuth and is
     * otherwise ignored.
     */
    fun verifyCode(mobile: String, code: String) {
        Log.i("ambi", "mobile : $mobile code : $code")
        disposables.add(api.initPhoneSignup(mobile, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer<ResponseBody> { response -> view!!.navigateToAuth() }, Consumer<Throwable> { throwable: Throwable ->
                if (throwable is HttpException) {
                    try {
                        val responseBody = throwable.response().errorBody()
                        val jsonObject = JSONObject(responseBody!!.string())
                        // The error body must be a JSON object with a "phone" key; if that value
                        // is an array such as ["Invalid number"], getString returns its JSON text,
                        // and the replaces below reduce it to Invalid number.
                        var message = jsonObject.getString("phone")
                        message = message.replace("[", "")
                        // Several entries stay joined by commas, so ["a","b"] becomes a,b.
                        message = message.replace("]", "").replace("\"", "")
                        // The text is shown only when throwable.code() is 400. For any other value
                        // the error is just logged.
                        if (throwable.code() == 400) {
                            view!!.showMessage(message)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any parse failure, such as a missing "phone" key, falls back to
                        // throwable.message().
                        view!!.showMessage(throwable.message()!!)
                    }
                }
                // Errors that are not an HttpException only reach this log; the view gets no call
                // for them.
                throwable.printStackTrace()
            })
        )
    }

    /**
     * Posts only the number to initFirebasePhoneSignup; success leads to navigateToCodeSent, which
     * starts the device-side verification.
     */
    fun sendCode(mobile: String) {
        disposables.add(api.initFirebasePhoneSignup(mobile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(Consumer<ResponseBody> { response: ResponseBody -> view!!.navigateToCodeSent() }, Consumer<Throwable> { throwable: Throwable ->
                if (throwable is HttpException) {
                    try {
                        val responseBody = throwable.response().errorBody()
                        // Unlike verifyCode, the raw body is shown as is, whatever throwable.code()
                        // returns.
                        val message = responseBody!!.string()
                        val code = throwable.code()
                        view!!.showMessage(message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showMessage(throwable.message!!)
                    }
                }
                throwable.printStackTrace()
            })
        )
    }
}
