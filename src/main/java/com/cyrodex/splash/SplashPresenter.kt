package com.cyrodex.splash

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseViewModel

/**
 * Callbacks go to view, not to the type parameter. Each uses view!!, so a null view throws on
 * every result.
 */
class SplashPresenter<I : SplashView?>(
    private val api: AccountOpsApi,
    private val authApi: AuthApi,
    private val view: SplashView?
) : BaseViewModel<I>() {
    fun fetchAnnouncements() {
        disposables.c(
            api.getAnnouncements()
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(
                    { response -> view!!.onAnnouncementsLoaded(response) }
                ) { throwable: Throwable ->
                    if (throwable is HttpException) {
                        // If reading the HTTP error fails, the view is still told of the failure.
                        try {
                            throwable.c().c()!!.e()
                            throwable.a()
                            // Announcement failures carry no message. The view only learns of the
                            // failure and moves on.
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
        disposables.c(
            authApi.getAppConfig()
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(
                    { response -> view!!.onConfigLoaded(response) }
                ) { throwable: Throwable ->
                    if (throwable is HttpException) {
                        try {
                            // This value becomes the error dialog's message. If reading it throws,
                            // onConfigFailed runs instead, which shows no dialog.
                            val body = throwable.c().c()!!.e()
                            throwable.a()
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
        disposables.c(
            api.getUserProfileInfo()
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(
                    { profile -> view!!.onProfileLoaded(profile) }
                ) { throwable: Throwable ->
                    if (throwable is HttpException) {
                        try {
                            val body = throwable.c().c()!!.e()
                            throwable.a()
                            view!!.showProfileError(body)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            // Profile errors always reach showProfileError. The message comes from
                            // the response when it can be read, otherwise from the throwable.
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
