/*
 * Wraps the three startup requests in RxJava chains and reports each outcome through the
 * SplashView passed to the constructor. Each chain subscribes on the io scheduler. Because the
 * last observeOn is Schedulers.newThread, success and error callbacks both run on a new background
 * thread, not the main thread. Every subscription is added to disposables from BaseViewModel.
 * Failures are mapped differently per request, so the fragment can tell an HTTP error body from
 * other errors.
 */
package com.cyrodex.splash

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel

class SplashPresenter<I : SplashView?>(
    private val api: AccountOpsApi,
    private val authApi: AuthApi,
    private val view: SplashView?
) : BaseViewModel<I>() {
    /**
     * Every failure, HTTP or not, ends in exactly one onAnnouncementsFailed call, so the
     * fragment's profile request still goes out when announcements cannot load.
     */
    fun fetchAnnouncements() {
        disposables.add(
            api.getAnnouncements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { response -> view!!.onAnnouncementsLoaded(response) }
                ) { throwable: Throwable ->
                    if (throwable is HttpException) {
                        try {
                            // The error body and code are read but not used. A null errorBody
                            // throws from !! and lands in the catch, which reports the same
                            // failure.
                            throwable.response().errorBody()!!.string()
                            throwable.code()
                            view!!.onAnnouncementsFailed()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            view!!.onAnnouncementsFailed()
                        }
                    } else {
                        view!!.onAnnouncementsFailed()
                    }
                    throwable.printStackTrace()
                }
        )
    }

    fun fetchAppConfig() {
        disposables.add(
            authApi.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { response -> view!!.onConfigLoaded(response) }
                ) { throwable: Throwable ->
                    if (throwable is HttpException) {
                        try {
                            // An HTTP error with a readable body goes to showConfigError with that
                            // body. An unreadable body or a non-HTTP error only triggers
                            // onConfigFailed.
                            val body = throwable.response().errorBody()!!.string()
                            throwable.code()
                            view!!.showConfigError(body)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            view!!.onConfigFailed()
                        }
                    } else {
                        view!!.onConfigFailed()
                    }
                    throwable.printStackTrace()
                }
        )
    }

    fun fetchProfile() {
        disposables.add(
            api.getUserProfileInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { profile -> view!!.onProfileLoaded(profile) }
                ) { throwable: Throwable ->
                    if (throwable is HttpException) {
                        try {
                            val body = throwable.response().errorBody()!!.string()
                            throwable.code()
                            view!!.showProfileError(body)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            // When the error body cannot be read, the exception's own message is
                            // shown instead, so showProfileError is called once on every failure
                            // path.
                            view!!.showProfileError(throwable.message)
                        }
                    } else {
                        view!!.showProfileError(throwable.message)
                    }
                    throwable.printStackTrace()
                }
        )
    }
}
