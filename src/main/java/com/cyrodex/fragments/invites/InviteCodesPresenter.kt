/*
 * Fetches invite codes from the account API and passes either the result or an error text to the
 * view. Work is subscribed on the io scheduler, and the callbacks run on a new thread because the
 * later observeOn decides their thread, so the fragment moves to the UI thread itself.
 */
package com.cyrodex.fragments.invites

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GetInviteCodes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The view must be non-null, because both callbacks dereference it with !!.
 */
class InviteCodesPresenter<I : InviteCodesView>(private val api: AccountOpsApi,
                                              private val view: InviteCodesView?) : BaseViewModel<I>() {

    /**
     * Called from the fragment's onResume, so each resume starts a new request.
     */
    fun loadInviteCodes() {
        val disposable = api.getInviteCodes().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                        { response: GetInviteCodes ->
                            view!!.showInviteCodes(response)
                        },
                        { throwable: Throwable ->
                            if (throwable is HttpException) {
                                // If the error body can't be read, the exception's own message is
                                // shown instead.
                                try {
                                    // The raw error body text is passed to the view unchanged.
                                    val errorJsonString = throwable.response().errorBody()!!.string()
                                    throwable.code()
                                    view!!.showError(errorJsonString)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    view!!.showError(throwable.message)
                                }
                            } else {
                                // Non-HTTP errors show their message, or the throwable's string
                                // form if that message is null.
                                view!!.showError(throwable.message ?: throwable.toString())
                            }
                            throwable.printStackTrace()
                        }
                )

        // Each call adds its own subscription, and none is removed here.
        disposables.add(disposable)
    }

}
