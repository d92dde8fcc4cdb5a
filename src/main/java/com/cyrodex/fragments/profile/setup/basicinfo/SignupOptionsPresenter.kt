/*
 * Fetches the signup basic-option list and the area list for a region from AccountOpsApi, and
 * submits the basic profile fields, passing each outcome to the SignupOptionsView. Each method
 * builds an Rx chain that runs the request on the io scheduler, delivers results on the Android
 * main thread, and adds the subscription to the inherited disposables collection. Errors are
 * handled the same way in each method: an HTTP error shows the text of the response's error body,
 * and if reading that body throws, the exception's message is shown instead. Other errors show
 * their message. The methods share no state beyond the view and disposables.
 */
package com.cyrodex.fragments.profile.setup.basicinfo

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SignupArea
import com.cyrodex.models.SignupBasicOption
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignupOptionsPresenter<I : SignupOptionsView>(
        private val api: AccountOpsApi,
        private val view: SignupOptionsView?
) : BaseViewModel<I>() {

    /**
     * Takes no input; on success the whole returned list goes to showBasicOptions, and nothing is
     * cached here.
     */
    fun loadBasicOptions() {
        val disposable = api.getSignupBasicOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        { response: List<SignupBasicOption> -> view!!.showBasicOptions(response) }
                ) { throwable ->
                    // Prefer the server's error body, fall back to the exception message
                    if (throwable is HttpException) {
                        // If the response has no error body, body!! throws, and string() can also
                        // throw while reading. Either way control lands in the catch, which shows
                        // the HttpException's own message instead.
                        try {
                            val body = throwable.response().errorBody()
                            val finalError = body!!.string()
                            throwable.code()
                            view!!.showError(finalError)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message)
                        }
                    } else {
                        // Non-HTTP failures, such as a connection error, use the message, or
                        // toString() when the message is null, so showError never gets null from
                        // this branch.
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    // The stack trace is printed after the view has been told, in both the HTTP
                    // and the non-HTTP branch.
                    throwable.printStackTrace()
                }

        // Adding to disposables ties the request's subscription to the presenter's collection
        // rather than leaving it untracked.
        disposables.add(disposable)
    }

    fun loadAreas(region: String) {
        // region is passed through unchanged, and the areas returned for it go straight to
        // showAreas.
        val disposable = api.getAllAreas(region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        { response: List<SignupArea> -> view!!.showAreas(response) }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val body = throwable.response().errorBody()
                            val finalError = body!!.string()
                            throwable.code()
                            view!!.showError(finalError)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message)
                        }
                    } else {
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                }

        disposables.add(disposable)
    }

    /**
     * The seven strings are passed positionally, in this order, to submitSignupBasics. Nothing is
     * validated or trimmed here, so empty strings reach the server as they are.
     */
    fun submitBasicInfo(firstName: String, lastName: String, gender: String,
                        region: String,
                        area: String,
                        email: String,
                        dob: String) {
        val disposable = api.submitSignupBasics(firstName, lastName, gender, region,
                area, email, dob)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        {
                            // Whatever the call emits is ignored; success is only signalled
                            // through onSignupSuccess.
                            view!!.onSignupSuccess()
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
                            view!!.showError(throwable.message)
                        }
                    } else {
                        // Unlike the two load methods, this branch passes the message with no
                        // toString() fallback, so showError can receive null here.
                        view!!.showError(throwable.message)
                    }
                    throwable.printStackTrace()
                }

        disposables.add(disposable)
    }
}
