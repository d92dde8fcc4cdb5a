package com.cyrodex.support

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * view is nullable, but every callback dereferences it with !!, so it must be non-null.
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
                    { o ->
                        view!!.showFaqs(o)
                    }
                ) { error: Throwable ->

                    if (error is HttpException) {
                        try {
                            val responseBody: ResponseBody? = (error as HttpException).response().errorBody()
                            // A null error body throws here, and the catch falls back to the
                            // exception message.
                            val e: String = responseBody!!.string()
                            val status = (error as HttpException).code()
                            view!!.showError(e)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            view!!.showError(error.message)
                        }
                    } else {
                        view!!.showError(error.message ?: error.toString())
                    }
                    // Printed for every error, HTTP or not.
                    error.printStackTrace()
                })
    }


    /**
     * Same error handling as loadFaqs. On success the view starts the FAQ request.
     */
    fun loadSupportInfo() {
        disposables.add(
            api.getSupportInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { o ->
                        view!!.showSupportInfo(o)
                    }
                ) { error: Throwable ->

                    if (error is HttpException) {
                        try {
                            val responseBody: ResponseBody? = (error as HttpException).response().errorBody()
                            val e: String = responseBody!!.string()
                            val status = (error as HttpException).code()
                            view!!.showError(e)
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
