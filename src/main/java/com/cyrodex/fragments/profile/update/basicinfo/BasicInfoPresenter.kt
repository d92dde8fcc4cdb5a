/*
 * Backs the basic-info form: loads the user's basic info, its options and the areas of a given
 * region from AccountOpsApi, and sends updates, passing each outcome to the BasicInfoView it was
 * given. Each method starts one Rx request, keeps its subscription in the inherited
 * compositeDisposable and maps success to a single view callback. Every failure takes the same
 * route: the readable HTTP error body, or else the exception message, goes to showError, and then
 * the stack trace is printed. The methods hold no state of their own beyond api and view.
 */
package com.cyrodex.fragments.profile.update.basicinfo

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The view is stored as given and dereferenced with !! in every callback, so it must be set
 * whenever a request finishes.
 */
class BasicInfoPresenter<I : BasicInfoView>(private val api: AccountOpsApi,private val view: BasicInfoView?) : BaseViewModel<I>() {

     fun loadBasicInfo() {
        compositeDisposable.add(api.getBasicInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ p -> run { // on Success
                    view!!.showBasicInfo(p)

                }
                }, { e ->
            run { // on Error
                if (e is HttpException) {
                    try{
                        // If errorBody is null, the !! throws and the catch below reports
                        // e.message instead; otherwise the raw body text is shown.
                        val messageObject = e.response().errorBody()!!.string()
                        e.code()
                        view!!.showError(messageObject)

                    }catch (ex : Exception){
                        ex.printStackTrace()
                        // Reached when the body cannot be read, and e.message may be null here, so
                        // showError can receive null.
                        view!!.showError(e.message)

                    }
                } else {
                    // Non-HTTP errors of the loads reach the view as well.
                    view!!.showError(e.message ?: e.toString())
                }
                // Printed after the view call for every failure, whatever its type.
                e.printStackTrace()

            }
        }))
    }

    /**
     * Loads the option lists for the form, and the result goes to showOptions unchanged.
     */
    fun loadOptions() {
        compositeDisposable.add(api.getBasicInfoOptions()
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

    /**
     * region is passed to getAllAreas as given. Results arrive through showSignupAreas.
     */
    fun loadSignupAreas(region: String) {
        compositeDisposable.add(api.getAllAreas(region)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ p -> run { // on Success
                    // The list is passed on as received and carries no link here to the region
                    // that was requested.
                    view!!.showSignupAreas(p)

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

    /**
     * All six values are non-null by type, and languages is sent as the list given; an empty list
     * is passed on as is.
     */
    fun updateBasicInfo(
            firstName : String,
            lastName : String,
            region : String,
            area: String,
            email : String,
            languages : List<String>) {
        // Passed on unchanged, in the API's order.
        compositeDisposable.add(api.updateBasicInfo(firstName,lastName,region,area,email,languages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({
                    run { // on Success
                        // onUpdateSuccess takes no data, so any value the call emits is dropped.
                        view!!.onUpdateSuccess()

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
                    // Every update failure, HTTP or not, ends in showError.
                    view!!.showError(e.message)
                }
                e.printStackTrace()

            }
        }))
    }


}
