/*
 * Runs account operations against AccountOpsApi and reports each outcome to a ManageAccountView.
 * Every public method starts one request on the IO scheduler, receives the result on the Android
 * main thread, and keeps the subscription in the inherited disposables collection. On success it
 * calls one matching view callback. On failure, five methods show either the server's error body
 * text or the throwable's message. fetchAnnouncements instead always asks the view to reload
 * account info. The methods share no state besides the view, so they can be called in any order.
 * The view must be non-null whenever a result arrives, because every callback dereferences it with
 * !!.
 */
package com.cyrodex.account.presenter

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AccountPresenter<I : ManageAccountView>(private val api: AccountOpsApi, private val view: I?) : BaseViewModel<I>() {

    fun reactivate() {
        // The network call runs on IO and the callbacks run on the main thread, where the view may
        // touch the UI. Disposing the subscription also happens on IO.
        disposables.add(api.reactivateAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({
                    view!!.onReactivated()
                }, {
                    // For HTTP errors the server's body text is shown to the user. Reading it
                    // fails if errorBody() is null or string() throws, and that failure falls
                    // through to the catch, which shows the exception message instead.
                    if (it is HttpException) {
                        try {
                            val errorText = it.response().errorBody()!!.string()
                            val errorCode = it.code()
                            view!!.showMessage(errorText)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showMessage(it.message)
                        }
                    } else {
                        view!!.showMessage(it.message)
                    }
                    // The stack trace is printed for every failure, after the view has already
                    // been told.
                    it.printStackTrace()
                })
        )
    }


    fun fetchProfile() {
        disposables.add(api.getUserProfileInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({
                    // The profile object from the API is passed to the view unchanged.
                    view!!.showProfile(it)
                }, {
                    if (it is HttpException) {
                        try {
                            val errorText = it.response().errorBody()!!.string()
                            val errorCode = it.code()
                            view!!.showMessage(errorText)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showMessage(it.message)
                        }
                    } else {
                        view!!.showMessage(it.message)
                    }
                    it.printStackTrace()
                })
        )
    }


    fun fetchAnnouncements() {
        // Unlike the other methods, every failure path here ends in reloadAccountInfo, so the user
        // never sees an error message.
        disposables.add(api.getAnnouncements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({
                    view!!.showAnnouncements(it)
                }, {
                    if (it is HttpException) {
                        try {
                            val errorText = it.response().errorBody()!!.string()
                            val errorCode = it.code()
                            view!!.reloadAccountInfo()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.reloadAccountInfo()
                        }
                    } else {
                        view!!.reloadAccountInfo()
                    }
                    it.printStackTrace()
                })
        )
    }


    fun fetchDeactivateInfo() {
        disposables.add(api.getDeactivateInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({
                    view!!.showDeactivateInfo(it)
                }, {
                    if (it is HttpException) {
                        try {
                            val errorText = it.response().errorBody()!!.string()
                            val errorCode = it.code()
                            view!!.showMessage(errorText)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showMessage(it.message)
                        }
                    } else {
                        view!!.showMessage(it.message)
                    }
                    it.printStackTrace()
                })
        )
    }


    fun deleteAccount(reason: String) {
        // The reason text is sent as given. Success is reported to the view as a logout.
        disposables.add(api.deleteAccount(reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({
                    view!!.onAccountLogout()
                }, {
                    if (it is HttpException) {
                        try {
                            val errorText = it.response().errorBody()!!.string()
                            val errorCode = it.code()
                            view!!.showMessage(errorText)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showMessage(it.message)
                        }
                    } else {
                        view!!.showMessage(it.message)
                    }
                    it.printStackTrace()
                })
        )
    }

    fun deactivateAccount(reason: String) {
        // This has the same error handling as deleteAccount, but success calls onDeactivated.
        disposables.add(api.deactivateAccount(reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe({
                    view!!.onDeactivated()
                }, {
                    if (it is HttpException) {
                        try {
                            val errorText = it.response().errorBody()!!.string()
                            val errorCode = it.code()
                            view!!.showMessage(errorText)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showMessage(it.message)
                        }
                    } else {
                        view!!.showMessage(it.message)
                    }
                    it.printStackTrace()
                })
        )
    }
}
