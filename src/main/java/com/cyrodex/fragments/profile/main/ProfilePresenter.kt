/*
 * Loads profile info via api.getUserProfileInfo on an IO thread and passes it to the view's
 * showProfile. An HTTP error sends its response body to showError, or the HTTP message when the
 * body can't be read. Any other failure prints its stack trace and sends its message or toString.
 * A 403 gets no special case here.
 */
package com.cyrodex.fragments.profile.main

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GetProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ProfilePresenter<I : ProfileView>(
    private val api: AccountOpsApi,
    private val view: ProfileView?
) :
    BaseViewModel<I>() {
    fun loadProfile() {
        disposables.add(
            api.getUserProfileInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.newThread())
                .subscribe(object : Consumer<GetProfile> {
                    override fun accept(profile: GetProfile?) {
                        view!!.showProfile(profile)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val responseBody = throwable.response().errorBody()!!
                                val errorBody = responseBody.string()
                                throwable.code()
                                view!!.showError(errorBody)
                                // Returning here keeps an HTTP error from also reaching the
                                // generic handler below, so showError is called once per failure.
                                return
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError((throwable.message)!!)
                                return
                            }
                        }
                        throwable.printStackTrace()
                        view!!.showError(throwable.message ?: throwable.toString())
                    }
                })
        )
    }
}
