/*
 * Fetches the choices for the personal-details signup step and submits the chosen values through
 * AccountOpsApi, passing the results to the view given at construction. Each call subscribes its
 * request on the IO scheduler and adds the subscription to the inherited disposables. A success
 * goes to one view method per call. Every failure goes to showError: an HttpException shows its
 * raw error body text when that can be read, and any other error shows its message. Neither method
 * depends on the other having run, and each prints the failure's stack trace after reporting it.
 */
package com.cyrodex.fragments.profile.setup.criticalinfo

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every callback dereferences view with !!, so view must be non-null by the time any request
 * completes.
 */
class PersonalPresenter<I : PersonalView>(
    private val api: AccountOpsApi,
    private val view: I?
) : BaseViewModel<I>() {

    fun loadOptions() {
        disposables.add(
            api.getSignupPersonalOptions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(
                            { response ->

                                view!!.showOptions(response)
                            },
                            { error ->
                                if (error is HttpException) {
                                    // Reading the body can throw, for example on a missing body.
                                    // In that case the exception message is shown instead.
                                    try {
                                        // string() reads the whole body in one pass, so a 400
                                        // response with a JSON error body reaches the view as that
                                        // JSON text unchanged, with no status code attached.
                                        val errorBody = error.response().errorBody()!!.string()
                                        val code = error.code()
                                        view!!.showError(errorBody)

                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                        view!!.showError(error.message)
                                    }

                                }
                                else {
                                    // For a non-HTTP failure with a null message, such as some
                                    // connection errors, the view gets the throwable's toString,
                                    // which at least names its class.
                                    view!!.showError(error.message ?: error.toString())
                                }
                                // This runs after either branch, so every failure is logged here
                                // once, on top of the catch's own trace when the body read fails.
                                error.printStackTrace()
                            }
                    )
        )
    }

    /**
     * Sent in the API's order: religion, height_cm, marital_status, languages.
     */
    fun submitPersonal(religion: String, height: String, maritalStatus: String, languages: List<String>) {
        // The four values are forwarded as given, with no checks in this presenter, and height
        // stays a string.
        disposables.add(
            api.submitSignupPersonal(religion,
                    height,
                    maritalStatus,
                    languages)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(
                            {
                                // The success value is ignored, so completing without an error is
                                // all it takes to trigger onSaved.
                                view!!.onSaved()
                            },
                            { error ->
                                if (error is HttpException) {
                                    try {
                                        val errorBody = error.response().errorBody()!!.string()
                                        val code = error.code()
                                        view!!.showError(errorBody)

                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                        view!!.showError(error.message)
                                    }

                                }
                                else {
                                    // Here every non-HTTP failure also reaches showError, and its
                                    // message may be null.
                                    view!!.showError(error.message)
                                }
                                error.printStackTrace()
                            }
                    )
        )
    }

}
