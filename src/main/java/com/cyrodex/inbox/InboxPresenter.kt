package com.cyrodex.inbox

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.GetInbox

class InboxPresenter<I: InboxView>( private val api: AccountOpsApi, private val view: InboxView?) : BaseViewModel<I>() {

    /**
     * Results go to showRefreshedInbox, which replaces the list only when the cache id is new.
     * loadInbox sends its results to showInbox, which appends.
     */
    fun refreshInbox(page: String) {
        disposables.c(api.getInbox(page)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(g.a.q.d_2<GetInbox> {  showInbox ->
                view!!.showRefreshedInbox(showInbox)
            }, g.a.q.d_2<Throwable> { error ->
                if (error is HttpException) {
                    try {
                        val jsonInString = error.c().c()!!.e()
                        // A 403 sends an empty message, so the view shows no dialog. Any other
                        // status passes jsonInString to the view.
                        if (error.a() == 403) {
                            view!!.showError("")
                        } else {
                            view!!.showError(jsonInString)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Used when reading the body fails.
                        view!!.showError(error.b()!!)
                    }

                }
                // Errors that are not HTTP errors are only printed. The view is not told, so the
                // progress view and loadingMore stay as they were.
                error.printStackTrace()
            })
        )
    }

    fun loadInbox(page: String) {
        disposables.c(api.getInbox(page)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(g.a.q.d_2<GetInbox> {  showInbox ->
                    view!!.showInbox(showInbox)
                }, g.a.q.d_2<Throwable> { error ->
                    if (error is HttpException) {
                        try {
                            val jsonInString = error.c().c()!!.e()
                            if (error.a() == 403) {
                                view!!.showError("")
                            } else {
                                view!!.showError(jsonInString)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(error.b()!!)
                        }

                    }
                    error.printStackTrace()
                })
        )
    }
}
