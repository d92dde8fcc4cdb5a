package com.cyrodex.preference.presenter

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel

/**
 * Results go to the view given here, not to the type parameter I. Every callback dereferences it
 * with !!, so a null view throws.
 */
class PreferencePresenter<I : PreferenceView>(private val api: AccountOpsApi, private val view: PreferenceView?) : BaseViewModel<I>() {


    fun loadPreferenceOptions() {
        disposables.c(api.preferenceOptions
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a({ criticalInfo -> view!!.showPreferenceOptions(criticalInfo) }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            // A null anywhere in this chain throws inside the try, so the catch
                            // falls back to the exception's message.
                            val errorBody = throwable.c().c()!!.e()
                            val code = throwable.a()
                            view!!.showError(errorBody)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            view!!.showError(throwable.message);
                        }

                    }
                    // Non-HTTP failures are printed but never shown, so the view gets neither the
                    // options nor an error.
                    throwable.printStackTrace()
                }
        )
    }

    fun loadPreference() {
        disposables.c(api.preference
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a({ criticalInfo -> view!!.showPreference(criticalInfo) }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.c().c()!!.e()
                            val code = throwable.a()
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

    /**
     * Sends only the age bounds and three optional fields. ageFrom and ageTo are non-null and are
     * passed through as given.
     */
    fun updateAgeRange(ageFrom:String, ageTo:String, nationality:String?, religion:String?, education:String?) {
        disposables.c(api.updatePreferenceSubset(ageFrom, ageTo, nationality, religion, education)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a({ view!!.onSaved() }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.c().c()!!.e()
                            val code = throwable.a()
                            view!!.showError(errorBody)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            view!!.showError(throwable.message);
                        }

                    } else {
                        view!!.showError(throwable.message);
                    }
                    throwable.printStackTrace()
                }
        )
    }

    /**
     * The age bounds and heights are required strings. Every other field may be null, and all are
     * forwarded to updatePreferences in the same order.
     */
    fun updatePreferences(ageFrom:String, ageTo:String, area:String?,
                         startYear:String?, endYear:String?, heightMin:String,
                         heightMax:String, language:String?, driveLicence:String?, imageDate:String?,
                         allergies:String?, criteria:String?
                ) {
        disposables.c(api.updatePreferences(ageFrom, ageTo, area, startYear, endYear, heightMin, heightMax, language, driveLicence, imageDate, allergies, criteria)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a({ view!!.onSaved() }
                ) { throwable ->
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.c().c()!!.e()
                            val code = throwable.a()
                            view!!.showError(errorBody)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            view!!.showError(throwable.message);
                        }

                    } else {
                        // Non-HTTP failures are reported too, so a failed save reaches showError
                        // as well as the log.
                        view!!.showError(throwable.message);
                    }
                    throwable.printStackTrace()
                }
        )
    }

}
