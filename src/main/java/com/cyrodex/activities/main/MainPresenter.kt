/*
 * Fetches activity counts, announcements and the user profile from AccountOpsApi and passes each
 * result, or an error message, to the MainView given in the constructor. Each load method builds
 * the same RxJava chain: the request subscribes on the io scheduler, the subscription is added to
 * the inherited disposables, and the success consumer forwards the value to the view. Of the two
 * observeOn calls, the later one takes effect, so both consumers run on a new background thread
 * rather than the main thread. The methods share only the view and disposables and can be called
 * in any order.
 */
package com.cyrodex.activities.main

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * view is nullable, but every consumer dereferences it with !!, so a presenter built with a null
 * view throws as soon as a request finishes.
 */
class MainPresenter<I : MainView>(
    private val api: AccountOpsApi,
    authApi: AuthApi,
    private val view: MainView?,
) : BaseViewModel<I>() {


    /**
     * Requests the activity counts once. On an HTTP failure the error body is parsed as JSON, and
     * its "errors" field is flattened into one line of text for the view.
     */
    fun loadActivityCount() {
        disposables
            .add(
                api
                    .getActivityCounts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(
                        Consumer { activityCount ->
                            view!!.showActivityCount(activityCount)
                        },
                        Consumer { throwable ->

                            if (throwable is HttpException) {
                                try {
                                    // string() reads the whole error body, so the body can be read
                                    // only once. A missing body, non-JSON text or a missing
                                    // "errors" key all fall through to the catch block.
                                    val json = JSONObject(throwable.response().errorBody()!!.string())
                                    val msg = json.getString("errors")

                                    // The errors come back as a JSON array; strip brackets and quotes
                                    var reason =
                                        msg.replace("[", "")
                                    // For example, an errors value of ["Token expired","Retry
                                    // later"] ends up as Token expired,Retry later, because the
                                    // commas between entries are kept.
                                    reason = reason.replace("]", "")
                                    reason = reason.replace("\"", "")


                                    val errorCode: Int =
                                        throwable.code()
                                    view!!.showError(reason)
                                } catch (e: java.lang.Exception) {
                                    // When parsing fails, the view is shown the parser exception's
                                    // own message instead of the server's text.
                                    e.printStackTrace()
                                    view!!.showError(
                                        e.message
                                            ?: throw NullPointerException()
                                    )
                                }
                            }
                            // Every failure is printed. A throwable that is not an HttpException
                            // only reaches this line, and the view is not told about it.
                            throwable.printStackTrace()
                        },
                    ),
            )
    }

    /**
     * Requests announcements. On an HTTP failure the raw error body is shown, but only when the
     * status is 400.
     */
    fun loadAnnouncements() {
        disposables
            .add(
                api
                    .getAnnouncements()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(
                        Consumer { response ->
                            view!!.showAnnouncements(response)
                        },
                        Consumer { throwable ->
                            if (throwable is HttpException) {
                                try {
                                    val body = throwable.response().errorBody()!!.string()
                                    val errorCode = throwable.code()
                                    // Any other HTTP status, such as 401 or 500, shows nothing on
                                    // screen and is only printed below.
                                    if (errorCode == 400) {
                                        view!!.showError(body)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // If reading the body fails, the HttpException's own message
                                    // is shown, not the message of the read failure.
                                    view!!.showError(
                                        throwable.message ?: throw NullPointerException(),
                                    )
                                }
                            }
                            // Non-HTTP failures reach only this print, as they do in
                            // loadActivityCount.
                            throwable.printStackTrace()
                        },
                    ),
            )
    }

    /**
     * Requests the profile. Unlike the other two loaders, every failure reaches the view: HTTP
     * errors show the raw body whatever the status, and other errors show the throwable's message,
     * which may be null.
     */
    fun loadProfile() {
        disposables
            .add(
                api
                    .getUserProfileInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(
                        Consumer { profile ->
                            view!!.showProfile(profile)
                        },
                        Consumer { throwable ->
                            if (throwable is HttpException) {
                                try {
                                    val body = throwable.response().errorBody()!!.string()
                                    val errorCode = throwable.code()
                                    view!!.showError(body)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    view!!.showError(
                                        throwable.message,
                                    )
                                }
                            } else {
                                // Failures that are not HTTP errors, such as I/O exceptions, land
                                // here.
                                view!!.showError(
                                    throwable.message,
                                )
                            }
                            throwable.printStackTrace()
                        },
                    ),
            )
    }
}
