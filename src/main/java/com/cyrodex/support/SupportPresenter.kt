/*
 * Loads support info and FAQs from the API and passes either the result or an error message to the
 * view. Both methods use the same pipeline: the request runs on the io scheduler and its
 * subscription goes into the shared disposables. Because the last observeOn wins, the callbacks
 * run on a new background thread. The view is expected to chain the calls, asking for FAQs once
 * support info arrives.
 */
package com.cyrodex.support

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * Generic in the view type. The fragment passes itself as the view.
 */
class SupportPresenter<I : SupportView>(private val api: AccountOpsApi,
                                        private val view: I?) : BaseViewModel<I>() {

    fun loadFaqs() {
        disposables.add(
            api.getFaqs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { faqs ->
                        view!!.showFaqs(faqs)
                    }
                ) { error: Throwable ->

                    if (error is HttpException) {
                        // For HTTP errors the server's error body text becomes the message. If the
                        // body is null or unreadable, the exception's own message is used instead.
                        try {
                            val responseBody: ResponseBody? = error.response().errorBody()
                            // string() consumes the body, so it can be read only once.
                            val errorText: String = responseBody!!.string()
                            val status = error.code()
                            view!!.showError(errorText)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            view!!.showError(error.message)
                        }
                    } else {
                        // Covers non-HTTP failures such as network errors. Falls back to toString
                        // when there is no message.
                        view!!.showError(error.message ?: error.toString())
                    }
                    // The stack trace is logged for every failure, after the view has been told.
                    error.printStackTrace()
                })
    }


    /**
     * Uses the same pipeline as loadFaqs. On success the fragment goes on to call loadFaqs.
     */
    fun loadSupportInfo() {
        disposables.add(
            api.getSupportInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { supportInfo ->
                        view!!.showSupportInfo(supportInfo)
                    }
                ) { error: Throwable ->

                    if (error is HttpException) {
                        try {
                            val responseBody: ResponseBody? = error.response().errorBody()
                            val errorText: String = responseBody!!.string()
                            val status = error.code()
                            view!!.showError(errorText)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            view!!.showError(error.message)
                        }
                    } else {
                        view!!.showError(error.message ?: error.toString())
                    }
                    error.printStackTrace()
                })
    }
}
