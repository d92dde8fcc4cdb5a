/*
 * Drives the phone-login screen by running AuthApi and AccountOpsApi requests and routing each
 * outcome to a LoginView callback. Every method follows one pipeline: the request runs on the io
 * scheduler, results come back on the Android main thread, and the subscription is added to the
 * inherited disposables container. Success values go to the matching view method. Failures are
 * turned into text for showError, except announcement failures, which only signal
 * onAnnouncementsFailed. The presenter enforces no order between calls, and view must be non-null
 * whenever a result or error arrives, because each callback dereferences it with !!.
 */
package com.cyrodex.fragments.auth.login

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * api serves the login and OTP requests, and contentApi serves push registration and
 * announcements.
 */
class PhoneLoginPresenter<I : LoginView>(private val api: AuthApi,
                                         private val contentApi:AccountOpsApi,
                                         private val view: LoginView?) : BaseViewModel<I>() {

    /**
     * Passes token to loginWithFirebase and hands the resulting PhoneLogin to onLoginSuccess.
     */
    fun loginWithToken(token:String) {
        disposables.add(api.loginWithFirebase(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    view!!.onLoginSuccess(it)
                }, Consumer {
                    // Errors split into HTTP failures, whose body may carry a server message, and
                    // everything else, shown as the throwable's toString (class name plus
                    // message).
                    when(it) {
                        is HttpException -> {
                            try {
                                // Reading the body consumes it, and the !! throw if there is no
                                // response or body. Any such throw, or a body that is not JSON or
                                // has no errors key, lands in the catch below.
                                val errorBody = it.response()!!.errorBody()!!.string()
                                // getString also accepts a non-string value and returns its JSON
                                // text, so an errors array arrives here in serialized form.
                                var err = JSONObject(errorBody).getString("errors")
                                // strip the JSON array brackets and quotes from the error list
                                err = err.replace("[","")
                                err = err.replace("]","")
                                err = err.replace("\"","")
                                // For example, with the body {"errors":["Bad code","Expired"]},
                                // err is now Bad code,Expired, because brackets and quotes inside
                                // the messages are removed as well.
                                val code = it.code()
                                // Only a 400 shows the parsed server errors. Any other status
                                // shows the HTTP status message, and err goes unused.
                                if (code == 400)
                                    view!!.showError(err)
                                else
                                    view!!.showError(it.message())
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                // Shows the message of the exception thrown while reading or
                                // parsing the body, not the HTTP error's message.
                                view!!.showError(e.message!!)
                            }
                        }
                        else -> view!!.showError(it.toString())
                    }
                    // The stack trace is printed after the view has been told, for every error
                    // type.
                    it.printStackTrace()
                }))
    }

    fun registerPushToken(token:String){
        // Sends the push token with platform "android". Errors are parsed like the login ones
        // but shown whatever the status code.
        disposables.add(contentApi.registerPush(token,"android",true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    // The raw body goes to the view unparsed; interpreting it is left to
                    // onPushTokenRegistered.
                    view!!.onPushTokenRegistered(it!!)
                }, Consumer {
                    // Only HttpException has a branch here, so any other error skips the view and
                    // is just printed below.
                    when(it) {
                        is HttpException -> {
                            try {
                                val errorBody = it.response()!!.errorBody()!!.string()
                                var err = JSONObject(errorBody).getString("errors")
                                // strip the JSON array brackets and quotes from the error list
                                err = err.replace("[","")
                                err = err.replace("]","")
                                err = err.replace("\"","")
                                it.code()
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

    /**
     * Starts phone login for mobile through initFirebasePhoneLogin. Success carries nothing the
     * view needs beyond the onOtpSent signal.
     */
    fun sendOtp(mobile: String) {
        disposables.add(api.initFirebasePhoneLogin(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    view!!.onOtpSent()
                }, Consumer {
                    when(it) {
                        is HttpException -> {
                            try {
                                val errorBody = it.response()!!.errorBody()!!.string()
                                it.code()
                                // Unlike the login methods, the raw error body is shown unparsed
                                // and whatever the status, so the user may see JSON text.
                                view!!.showError(errorBody)
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                // If the body cannot be read, the HttpException's own message is
                                // shown, not the message of the exception thrown while reading.
                                view!!.showError(it.message!!)
                            }
                        }
                        else -> view!!.showError(it.toString())
                    }
                    it.printStackTrace()
                }))
    }

    /**
     * Uses initPhoneLogin, a different endpoint from the initFirebasePhoneLogin call in sendOtp.
     * Results go to onOtpResent, and its error handling matches sendOtp.
     */
    fun resendOtp(mobile: String) {
        disposables.add(api.initPhoneLogin(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    view!!.onOtpResent()
                }, Consumer {
                    when(it) {
                        is HttpException -> {
                            try {
                                val errorBody = it.response()!!.errorBody()!!.string()
                                it.code()
                                view!!.showError(errorBody)
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                view!!.showError(it.message!!)
                            }
                        }
                        else -> view!!.showError(it.toString())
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
                    // Every failure path, HTTP or not, ends in onAnnouncementsFailed with no
                    // message. The error body is read and then ignored.
                    when(it) {
                        is HttpException -> {
                            try {
                                it.response()!!.errorBody()!!.string()
                                it.code()
                                view!!.onAnnouncementsFailed()
                            }
                            catch (e : Exception) {
                                e.printStackTrace()
                                view!!.onAnnouncementsFailed()
                            }
                        }
                        else -> {
                            view!!.onAnnouncementsFailed()

                        }
                    }
                    it.printStackTrace()
                }))
    }
}
