/*
 * Runs the two account requests behind PeekView, each an RxJava call whose subscription is added
 * to the base class's disposables. Work is subscribed on the io scheduler, and the later
 * observeOn(newThread) overrides the mainThread one, so both success and error consumers run on a
 * new thread and the view has to switch to the UI thread itself. The nullable view is forced with
 * !! in every callback.
 */
package com.cyrodex.fragments.peek

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PeekPresenter<T : PeekView>(private val api: AccountOpsApi, private val view: PeekView?) :
    BaseViewModel<T>() {

    fun loadSignupPrompt() {

        disposables.add(
            api.getSignupPrompt()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(Consumer { response ->
                    view!!.showSignupPrompt(response)
                }, Consumer {
                    // An HttpException is read as below. Any other error shows its message.
                    when (it) {
                        is HttpException -> {
                            try {
                                // The body is read before the code check, so if reading fails (a
                                // null errorBody throws here) even a 400 lands in the catch and
                                // shows the exception message instead of calling onSignupRequired.
                                val response = it.response()
                                val errorBody = response.errorBody()!!.string()
                                // For example, code 400 calls onSignupRequired, while code 500
                                // passes the raw error body text to showMessage.
                                if (it.code() == 400) {
                                    view!!.onSignupRequired()
                                } else {
                                    view!!.showMessage(errorBody)
                                }
                            } catch (e: Exception) {
                                // Catches failures from the body read and from the view calls in
                                // the try, then falls back to the exception's own message.
                                e.printStackTrace()
                                view!!.showMessage(it.message!!)
                            }

                        }
                        else -> view!!.showMessage(it.message ?: it.toString())
                    }
                    // Logged after every error, whichever branch handled it.
                    it.printStackTrace()

                })
        )
    }

    /**
     * Passes the four filter strings unchanged to getPeekabooList; the fragment supplies them from
     * Prefs.
     */
    fun loadPeekaboos(looking_for: String, min: String, max: String, region: String) {

        disposables.add(
            api.getPeekabooList(looking_for, min, max, region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(Consumer { response ->
                    view!!.showMatches(response)
                }, Consumer {
                    // Error handling matches loadSignupPrompt: 400 means signup required, other
                    // HTTP errors show errorBody, other errors their message.
                    when (it) {
                        is HttpException -> {
                            try {
                                val response = it.response()
                                val errorBody = response.errorBody()!!.string()
                                if (it.code() == 400) {
                                    view!!.onSignupRequired()
                                } else {
                                    view!!.showMessage(errorBody)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showMessage(it.message!!)
                            }

                        }
                        else -> view!!.showMessage(it.message ?: it.toString())
                    }
                    it.printStackTrace()
                })
        )
    }
}
