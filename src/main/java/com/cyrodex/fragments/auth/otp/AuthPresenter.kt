/*
 * Backs the OTP screen: it logs in with a mobile number and code or with a token, registers the
 * push token, and loads announcements. Each action is one RxJava request whose result reaches an
 * OtpView on the main thread. Requests run on the io scheduler, and their subscriptions go into
 * the inherited disposables. Successful logins from either route arrive at didLoggedIn, and login
 * errors become showError text, built from the server's errors list only on a 400 status.
 * Announcement loading differs, because every failure calls onSessionReady instead of reporting an
 * error.
 */
package com.cyrodex.fragments.auth.otp

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * authApi handles the login calls and contentApi handles push registration and announcements. The
 * view is typed OtpView rather than I, and it is dereferenced with !! in every callback.
 */
class AuthPresenter<I : OtpView>(private val authApi: AuthApi,
                                 private val contentApi:AccountOpsApi ,
                                 private val view: OtpView?) : BaseViewModel<I>() {


    /**
     * Makes the same request as the login screen's push registration, but on success the raw body
     * goes to onRawResponse.
     */
    fun registerPushToken(token:String){
        disposables.add(contentApi.registerPush(token,"android",true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    view!!.onRawResponse(it!!)
                }, Consumer {
                    // Non-HTTP errors have no branch here, so the view hears nothing and the error
                    // is only printed.
                    when(it) {
                        is HttpException -> {
                            try {
                                val errorBody = it.response()!!.errorBody()!!.string()
                                // An errors array such as ["Expired"] comes back as JSON text and
                                // becomes Expired after the stripping below. A body without errors
                                // throws, and the JSON exception's message is shown instead.
                                var err = JSONObject(errorBody).getString("errors")
                                // strip the JSON array brackets and quotes from the error list
                                err = err.replace("[","")
                                err = err.replace("]","")
                                err = err.replace("\"","")
                                it.code()
                                // Shown for any status, unlike the login methods, which use err
                                // only on a 400.
                                view!!.showError(err)
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                view!!.showError(e.message!!)
                            }
                        }
                    }
                    it.printStackTrace()
                }))
    }

    fun getAnnouncements() {
        disposables.add(contentApi.getAnnouncements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    view!!.onAnnouncementsLoaded(it)
                }, Consumer {
                    // On success the list went to onAnnouncementsLoaded. Every failure, HTTP or
                    // not, calls onSessionReady, which receives no error details.
                    when(it) {
                        is HttpException -> {
                            try {
                                it.response()!!.errorBody()!!.string()
                                it.code()
                                view!!.onSessionReady()
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                view!!.onSessionReady()
                            }
                        }
                        else -> {
                            view!!.onSessionReady()

                        }
                    }
                    it.printStackTrace()
                }))
    }

    /**
     * Sends mobile and otp to phoneLogin and passes the result to didLoggedIn.
     */
    fun loginWithOtp(mobile: String, otp: String) {
        disposables.add(authApi.phoneLogin(mobile,otp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    view!!.didLoggedIn(it)
                }, Consumer {
                    when(it) {
                        is HttpException -> {
                            try {
                                // If the body cannot be read or has no errors key, control jumps
                                // to the catch, which shows that exception's message instead.
                                val errorBody = it.response()!!.errorBody()!!.string()
                                var err = JSONObject(errorBody).getString("errors")
                                // strip the JSON array brackets and quotes from the error list
                                err = err.replace("[","")
                                err = err.replace("]","")
                                err = err.replace("\"","")
                                val code = it.code()
                                // For example, a 400 with {"errors":["Wrong code"]} shows Wrong
                                // code, while any other status shows the response's status
                                // message.
                                if (code == 400)
                                    view!!.showError(err)
                                else
                                    view!!.showError(it.message())
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                view!!.showError(e.message!!)
                            }
                        }
                        else -> view!!.showError(it.toString())
                    }
                    // Printed after the view update, for every error type.
                    it.printStackTrace()
                }))
    }

    /**
     * Uses the same error handling as loginWithOtp, and both report success through didLoggedIn.
     */
    fun loginWithToken(token:String) {
        // The token goes to loginWithFirebase, the same endpoint the login screen's loginWithToken
        // uses.
        disposables.add(authApi.loginWithFirebase(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    view!!.didLoggedIn(it)
                }, Consumer {
                    when(it) {
                        is HttpException -> {
                            try {
                                val errorBody = it.response()!!.errorBody()!!.string()
                                var err = JSONObject(errorBody).getString("errors")
                                // strip the JSON array brackets and quotes from the error list
                                err = err.replace("[","")
                                err = err.replace("]","")
                                err = err.replace("\"","")
                                val code = it.code()
                                if (code == 400)
                                    view!!.showError(err)
                                else
                                    view!!.showError(it.message())
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                view!!.showError(e.message!!)
                            }
                        }
                        else -> view!!.showError(it.toString())
                    }
                    it.printStackTrace()
                }))
    }


}
