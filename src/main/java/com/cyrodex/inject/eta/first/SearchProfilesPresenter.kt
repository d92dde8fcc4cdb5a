package com.cyrodex.inject.eta.first

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.SearchProfile

/**
 * The view must be non-null, because both callbacks dereference it with !!.
 */
class SearchProfilesPresenter<I : SearchProfilesView>(private val api: AccountOpsApi,
                                              private val view: SearchProfilesView?) : BaseViewModel<I>() {

    fun loadSearchProfiles(page: String) {
        // page goes to the API unchanged: "1" first, then the text after "=" in the next link.
        val disposable = api.getILikedProfiles(page)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(
                        { searchProfile: SearchProfile? ->
                            view!!.showSearchProfiles(searchProfile)
                        },
                        { throwable: Throwable ->
                            if (throwable is HttpException) {
                                try {
                                    val errorJsonString = throwable.c().c()!!.e()
                                    // a 403 is reported with an empty message
                                    val errMsg = if(throwable.a() == 403){
                                        ""
                                    }else{
                                        errorJsonString
                                    }

                                    view!!.showError(errMsg)
                                } catch (e: Exception) {
                                    // If reading the error body fails, throwable.b() is shown
                                    // instead, and it must be non-null.
                                    e.printStackTrace()
                                    view!!.showError(throwable.b()!!)
                                }
                            }
                            // Non-HTTP failures are only logged and never reach the view, so the
                            // fragment's loadingMore and spinner stay as they were.
                            throwable.printStackTrace()
                        }
                )

        disposables.c(disposable)
    }

}
