/*
 * Loads a user's background info and its selectable options from AccountOpsApi, and saves edited
 * values, reporting each outcome to the BackgroundView it was given. Each of the three methods
 * starts one Rx request, adds its subscription to the inherited compositeDisposable and, on
 * success, hands the result to one view callback. All three handle failure the same way: the HTTP
 * error body text, or else the exception message, goes to showError, and then the stack trace is
 * printed. The methods share only the api, the view and the disposable container, and none depends
 * on another having run.
 */
package com.cyrodex.fragments.profile.update.background

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The view is stored as given and dereferenced with !! in every callback, so it must be non-null
 * by the time any request finishes.
 */
class BackgroundPresenter<I : BackgroundView>(private val api: AccountOpsApi,private val view: BackgroundView?) : BaseViewModel<I>() {

    fun loadBackgroundInfo() {
        compositeDisposable.add(api.getBackgroundInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ p -> run { // on Success
                    view!!.showBackgroundInfo(p)

                }
                }, { e ->
            run { // on Error
                if (e is HttpException) {
                    try{
                        // The body text reaches the view unparsed; if errorBody is null, the !!
                        // throws and the catch below reports the exception's message instead.
                        val messageObject = e.response().errorBody()!!.string()
                        e.code()
                        view!!.showError(messageObject)

                    }catch (ex : Exception){
                        ex.printStackTrace()
                        view!!.showError(e.message)

                    }
                } else {
                    // A null message is replaced by toString, so showError always gets text on
                    // this path.
                    view!!.showError(e.message ?: e.toString())
                }
                // Runs for both HTTP and non-HTTP failures, after the view has been told.
                e.printStackTrace()

            }
        }))
    }

    /**
     * Fetches the choices the form can offer, and the list goes to showOptions as received.
     */
    fun loadOptions() {
        compositeDisposable.add(api.getBackgroundInfoOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ p -> run { // on Success
                    view!!.showOptions(p)

                }
                }, { e ->
            run { // on Error
                if (e is HttpException) {
                    try{
                        val messageObject = e.response().errorBody()!!.string()
                        e.code()
                        view!!.showError(messageObject)

                    }catch (ex : Exception){
                        ex.printStackTrace()
                        view!!.showError(e.message)

                    }
                } else {
                    view!!.showError(e.message ?: e.toString())
                }
                e.printStackTrace()

            }
        }))
    }

    fun saveBackground(
            education: String?,
            employment: String?,
            occupation: String?,
            grewUp: String?
    ) {
        // All four arguments must be non-null: a null one throws here, in the caller, before any
        // request is made, so neither onSaveSuccess nor showError is called.
        compositeDisposable.add(api.updateBackgroundInfo(education!!,employment!!,occupation!!,grewUp!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({
                    run { // on Success
                        // Any value the call emits is dropped, since the view is only told that
                        // the save went through.
                        view!!.onSaveSuccess()

                    }
                }, { e ->
            run { // on Error
                if (e is HttpException) {
                    try{
                        val messageObject = e.response().errorBody()!!.string()
                        e.code()
                        view!!.showError(messageObject)

                    }catch (ex : Exception){
                        ex.printStackTrace()
                        view!!.showError(e.message)

                    }
                } else {
                    // As in the loads, a failed save always reports to the view.
                    view!!.showError(e.message)
                }
                e.printStackTrace()

            }
        }))
    }

}
