/*
 * Loads a user's critical info and its option list from AccountOpsApi and saves edits, routing
 * each outcome to a CriticalInfoView. Every method subscribes one request with the network work on
 * the io scheduler and adds it to the inherited disposables; no other state is shared. Success
 * calls the matching view method. An HttpException reports the server's error body, or the
 * exception message if that body cannot be read.
 */
package com.cyrodex.criticalinfo.presenter

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The view is nullable here, but every callback dereferences it with !!, so it must be non-null by
 * the time a response or error arrives.
 */
class CriticalInfoPresenter<I : CriticalInfoView>(private val api: AccountOpsApi, private val view: CriticalInfoView?) : BaseViewModel<I>() {


    fun loadCriticalInfo() {
        disposables.add(api.getCriticalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ criticalInfo -> view!!.showCriticalInfo(criticalInfo) }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            // The error body stream is read here. If the response has no body, the
                            // !! throws and the catch below reports throwable.message instead.
                            val errorBody = throwable.response().errorBody()!!.string()
                            val code = throwable.code()
                            view!!.showError(errorBody)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            view!!.showError(throwable.message);
                        }

                    }
                    // Non-HTTP failures reach only this print: in loadCriticalInfo and
                    // loadCriticalInfoOptions the view is not told about them.
                    throwable.printStackTrace()
                }
        )
    }

    fun loadCriticalInfoOptions() {
        disposables.add(api.getCriticalInfoOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ criticalInfo -> view!!.showCriticalInfoOptions(criticalInfo) }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.response().errorBody()!!.string()
                            val code = throwable.code()
                            view!!.showError(errorBody)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            view!!.showError(throwable.message);
                        }

                    }
                    throwable.printStackTrace()
                }
        )
    }

    fun saveCriticalInfo(gender:String?, dob:String?, religion:String?, height:String?, maritalStatus:String?) {
        // Every argument is checked with !! before the request is built. A null field throws
        // NullPointerException on the calling thread, and nothing is sent.
        disposables.add(api.updateCriticalInfo(gender!!, dob!!, religion!!, height!!, maritalStatus!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ view!!.onSaved() }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.response().errorBody()!!.string()
                            val code = throwable.code()
                            view!!.showError(errorBody)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            view!!.showError(throwable.message);
                        }

                    } else {
                        // Unlike the two loaders, saving also reports non-HTTP failures.
                        // throwable.message may be null, which showError accepts.
                        view!!.showError(throwable.message);
                    }
                    throwable.printStackTrace()
                }
        )
    }

}
