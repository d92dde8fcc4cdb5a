package com.cyrodex.feed.presenter

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedList

/**
 * Every method needs disposables and view to be non-null when it runs, because both are
 * dereferenced with !!. The view is typed FeedView, not I.
 */
class FeedPresenter<I : FeedView>(private val api: AccountOpsApi, private val view: FeedView?) : BaseViewModel<I>() {

    /**
     * The id goes to doFeedActionOne unchanged, null included. The view gets the returned
     * FeedActionResult through onUpvoteResult.
     */
    fun upvote(integer: Int?) {

        disposables!!.c(api.doFeedActionOne(integer)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(object : g.a.q.d_2<FeedActionResult> {
                    override fun a(result: FeedActionResult) {
                        view!!.onUpvoteResult(result)
                    }
                }, object : g.a.q.d_2<Throwable> {
                    override fun a(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                // A missing error body throws on !! and lands in the catch block.
                                // The exception's message is shown instead, so the view still gets
                                // exactly one showError.
                                val errText = throwable.response().c()!!.e()
                                // errCode is read but doesn't change what is shown here. Only
                                // loadFeed branches on the status code.
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            // Non-HTTP failures show the throwable's message. A null message
                            // throws here, inside the error handler itself.
                            view!!.showError(throwable.message!!)
                        }
                        // The stack trace is printed after the view is updated, on both the HTTP
                        // and non-HTTP paths.
                        throwable.printStackTrace()
                    }
                }))
    }

    /**
     * This follows the same flow as upvote, through doFeedActionTwo and onDownvoteResult.
     */
    fun downvote(integer: Int?) {
        disposables!!.c(api.doFeedActionTwo(integer)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(object : g.a.q.d_2<FeedActionResult> {
                    override fun a(result: FeedActionResult) {
                        view!!.onDownvoteResult(result)
                    }
                }, object : g.a.q.d_2<Throwable> {
                    override fun a(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().c()!!.e()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message!!)
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

    /**
     * This follows the same flow as upvote, through doFeedActionThree and onBookmarkResult.
     */
    fun bookmark(integer: Int?) {
        disposables!!.c(api.doFeedActionThree(integer)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(object : g.a.q.d_2<FeedActionResult> {
                    override fun a(result: FeedActionResult) {
                        view!!.onBookmarkResult(result)
                    }
                }, object : g.a.q.d_2<Throwable> {
                    override fun a(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().c()!!.e()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message!!)
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

    /**
     * This calls undoFeedActionTwo, and its result goes to onSubscribeResult.
     */
    fun subscribe(integer: Int?) {
        disposables!!.c(api.undoFeedActionTwo(integer)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(object : g.a.q.d_2<FeedActionResult> {
                    override fun a(result: FeedActionResult) {
                        view!!.onSubscribeResult(result)
                    }
                }, object : g.a.q.d_2<Throwable> {
                    override fun a(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().c()!!.e()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message!!)
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

     /**
      * The call returns no value. Success is signalled only by run(), so onHidden carries no
      * payload.
      */
     fun hide(integer: Int?) {
        disposables!!.c(api.unfavoriteFeed(integer)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(object : g.a.q.a {
                    override fun run() {
                        view!!.onHidden()
                    }
                }, object : g.a.q.d_2<Throwable> {
                    override fun a(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().c()!!.e()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message!!)
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

   /**
    * The string is passed to getFavoriteFeedList unchanged, null included. The view gets the whole
    * FeedList in a single callback.
    */
   fun loadFeed(s: String?) {
        disposables!!.c(api.getFavoriteFeedList(s)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(object : g.a.q.d_2<FeedList> {
                    override fun a(list: FeedList) {
                        view!!.onFeedLoaded(list)
                    }
                }, object : g.a.q.d_2<Throwable> {
                    // Unlike the other actions, a failure that is not an HttpException only
                    // reaches printStackTrace below. The view is not told about it.
                    override fun a(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                // If the error body is missing or can't be read, the exception
                                // moves to the catch block. There the HttpException's own
                                // message() is shown instead.
                                val errText = throwable.response().c()!!.e()
                                val errCode = throwable.code()
                                // a 403 is reported to the view with an empty message
                                if (errCode == 403) {
                                    view!!.showError("")
                                } else {
                                    view!!.showError(errText)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message()!!)
                            }

                        }
                        // This runs after showError on every HttpException path, including after
                        // the catch fallback.
                        throwable.printStackTrace()
                    }
                }))

    }

    /**
     * Like hide, success carries no value. The request is favoriteFeed, and completion is reported
     * through onRemoved.
     */
    fun remove(integer: Int?) {
        disposables!!.c(api.favoriteFeed(integer)
                .b(g.a.u.b.a())
                .a(g.a.o.b.a.a())
                .a(g.a.u.b.b())
                .a(object : g.a.q.a {
                    override fun run() {
                        view!!.onRemoved()
                    }
                }, object : g.a.q.d_2<Throwable> {
                    override fun a(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().c()!!.e()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message!!)
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

}
