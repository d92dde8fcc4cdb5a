/*
 * Fetches the gift prompt from AccountOpsApi and hands it to a GiftPromptView. The request
 * subscribes on the IO scheduler. Because the last observeOn decides the thread, it calls back on
 * a new background thread, so the view moves to the UI thread itself. An HTTP failure reports the
 * raw error body, or the exception message if the body can't be read, and every failure's stack
 * trace is printed.
 */
package com.cyrodex.giftprompt

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GCMPrompt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GiftPromptPresenter<I: GiftPromptView>
    (
    private val api: AccountOpsApi,
    private val view: GiftPromptView?
): BaseViewModel<I>(){

    fun loadPrompt() {
        disposables.add(
            api.getGcmPrompt()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { response: GCMPrompt -> view!!.showPrompt(response) },
                    { throwable: Throwable ->
                        if (throwable is HttpException) {

                            try {
                                val errorMessage = throwable.response().errorBody()!!.string()

                                throwable.code()
                                view!!.showError(errorMessage)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                view!!.showError(throwable.message)
                            }
                        }
                        throwable.printStackTrace()
                    })
        )
    }
}
