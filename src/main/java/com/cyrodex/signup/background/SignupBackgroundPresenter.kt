/*
 * Loads the background option list and submits education, employment, occupation and where the
 * user grew up through AccountOpsApi, reporting results to a BackgroundInfoView. Both methods run
 * the request on the io scheduler, deliver results on the Android main thread, and add the
 * subscription to the inherited disposables collection. A successful submission moves the view on
 * through showFinishingTouch. Failures go to showError, which is given an HTTP error body's text
 * when one can be read.
 */
package com.cyrodex.signup.background

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SignupBackgroundOption
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignupBackgroundPresenter<I : BackgroundInfoView>(
        private val api: AccountOpsApi,
        private val view: BackgroundInfoView?
) : BaseViewModel<I>() {

    /**
     * On success, the whole returned list goes to showOptions unchanged.
     */
    fun loadBackgroundOptions() {
        val disposable = api.getSignupBackgroundOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        { response: List<SignupBackgroundOption> -> view!!.showOptions(response) }
                ) { throwable ->
                    // Prefer the server's error body, fall back to the exception message
                    if (throwable is HttpException) {
                        // If the error body is absent or cannot be read, the catch shows the
                        // exception's message instead of the body text.
                        try {
                            val body = throwable.response().errorBody()
                            val finalError = body!!.string()
                            throwable.code()
                            view!!.showError(finalError)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message!!)
                        }
                    } else {
                        // For non-HTTP errors, toString() stands in when the message is null.
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                }

        disposables.add(disposable)
    }

    /**
     * The four strings go to submitSignupBackground in this order, with grewUp last, and are not
     * checked here.
     */
    fun submitSignup(education: String, employment: String,
                     occupation: String, grewUp: String) {
        val disposable = api.submitSignupBackground(education, employment,
                occupation, grewUp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        {
                            // The emitted value is ignored; only the step to showFinishingTouch
                            // happens.
                            view!!.showFinishingTouch()
                        }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val body = throwable.response().errorBody()
                            val finalError = body!!.string()
                            throwable.code()
                            view!!.showError(finalError)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message!!)
                        }
                    } else {
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                }

        // Like loadBackgroundOptions, this keeps the subscription in the presenter's disposables.
        disposables.add(disposable)
    }
}
