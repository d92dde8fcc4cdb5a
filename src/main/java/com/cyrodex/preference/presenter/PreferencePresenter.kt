/*
 * Fetches the preference options and the user's current preferences from AccountOpsApi, and saves
 * either a five-field subset or all twelve fields, reporting to a PreferenceView. Each method
 * subscribes one request with the network work on the io scheduler and adds it to the inherited
 * disposables. Success goes to showPreferenceOptions, showPreference or onSaved, and every failure
 * reaches showError. An HttpException yields the server's error body text, falling back to the
 * exception message when that body cannot be read.
 */
package com.cyrodex.preference.presenter

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * view must be non-null whenever a callback fires, because each callback dereferences it with !!.
 */
class PreferencePresenter<I : PreferenceView>(private val api: AccountOpsApi, private val view: PreferenceView?) : BaseViewModel<I>() {


    fun loadPreferenceOptions() {
        disposables.add(api.getPreferenceOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ options -> view!!.showPreferenceOptions(options) }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            // If errorBody() is null, the !! throws here, and the catch reports
                            // throwable.message, which may itself be null.
                            val errorBody = throwable.response().errorBody()!!.string()
                            val code = throwable.code()
                            view!!.showError(errorBody)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            view!!.showError(throwable.message);
                        }

                    } else {
                        // The two loaders never pass null for non-HTTP errors. An exception
                        // without a message, for example a bare IOException, is shown by its
                        // toString(), such as "java.io.IOException".
                        view!!.showError(throwable.message ?: throwable.toString());
                    }
                    throwable.printStackTrace()
                }
        )
    }

    /**
     * Runs independently of loadPreferenceOptions, so when both are started the view may receive
     * the two results in either order.
     */
    fun loadPreference() {
        disposables.add(api.getPreference()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe({ preference -> view!!.showPreference(preference) }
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
                        view!!.showError(throwable.message ?: throwable.toString());
                    }
                    throwable.printStackTrace()
                }
        )
    }

    /**
     * Sends only the age bounds, marital status, region and religion (the API's first five
     * fields), passed through as given.
     */
    fun updatePreferenceSubset(ageMin:String, ageMax:String, maritalStatus:String, region:String, religion:String) {
        // Success and failure are handled exactly as in updatePreferences. Both report onSaved, so
        // the view cannot tell which update completed.
        disposables.add(api.updatePreferenceSubset(ageMin, ageMax, maritalStatus, region, religion)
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
                        // Here and in updatePreferences, a non-HTTP error is passed as
                        // throwable.message, which is null for an exception without a message.
                        view!!.showError(throwable.message);
                    }
                    throwable.printStackTrace()
                }
        )
    }

    /**
     * All twelve fields are forwarded to updatePreferences in the API's order: age_min, age_max,
     * marital_status, region, religion, height_min, height_max, language, education, employment,
     * occupation, grew_up.
     */
    fun updatePreferences(ageMin:String, ageMax:String, maritalStatus:String,
                         region:String, religion:String, heightMin:String,
                         heightMax:String, language:String, education:String, employment:String,
                         occupation:String, grewUp:String
                ) {
        // The twelve parameters are positional Strings. Swapping two of them, for example
        // heightMin and heightMax, still compiles and sends the values under the wrong fields.
        disposables.add(api.updatePreferences(ageMin, ageMax, maritalStatus, region, religion, heightMin, heightMax, language, education, employment, occupation, grewUp)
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
                        view!!.showError(throwable.message);
                    }
                    // The stack trace is printed after the view has been notified, for every kind
                    // of failure.
                    throwable.printStackTrace()
                }
        )
    }

}
