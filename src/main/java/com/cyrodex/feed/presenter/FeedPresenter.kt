/*
 * Sends feed actions and a favorite-list request through AccountOpsApi and passes each outcome to
 * a FeedView. Every public method builds one Rx request, subscribes to it on the I/O scheduler,
 * and adds the subscription to the disposables container inherited from BaseViewModel. On success,
 * upvote, downvote, bookmark and unbookmark hand the view a FeedActionResult, unfavorite and
 * favorite call a callback with no arguments, and loadFeed delivers a FeedList. Every failure goes
 * through the same handler shape: it prefers the HTTP error body text, falls back to the exception
 * message, and then logs the stack trace. The presenter keeps no per-request state, so the methods
 * can be called in any order or overlap.
 */
package com.cyrodex.feed.presenter

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FeedPresenter<I : FeedView>(private val api: AccountOpsApi, private val view: FeedView?) : BaseViewModel<I>() {

    /**
     * The id goes to doFeedActionOne unchanged, null included. The view gets the returned
     * FeedActionResult through onLikeAdded.
     */
    fun upvote(feedId: Int?) {

        // Subscribing on Schedulers.io() runs the network call off the caller's thread. The
        // Disposable returned by subscribe goes into disposables, so the request is tracked with
        // the presenter's other requests.
        disposables!!.add(api.doFeedActionOne(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Consumer<FeedActionResult> {
                    override fun accept(result: FeedActionResult) {
                        // The FeedActionResult reaches the view exactly as received; none of its
                        // fields are checked here.
                        view!!.onLikeAdded(result)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        // Only an HttpException carries a server response, so only this branch can
                        // read an error body. Other throwables, such as an IOException from a
                        // failed connection, take the else branch.
                        if (throwable is HttpException) {
                            try {
                                // errorBody() can be null, and the !! then throws inside the try.
                                // A failing string() also throws there. Either way, control goes
                                // to the catch. string() consumes the body, so it can be read only
                                // once.
                                val errText = throwable.response().errorBody()!!.string()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // showError is also inside the try, so an exception thrown by the
                                // view lands here as well. In that case showError is called a
                                // second time, now with the exception's own message.
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            // Non-HTTP failures show the throwable's message, or the throwable
                            // itself when it has none.
                            view!!.showError(throwable.message ?: throwable.toString())
                        }
                        // Logging happens only after the view has been told, on both branches.
                        throwable.printStackTrace()
                    }
                }))
    }

    /**
     * This follows the same flow as upvote, through undoFeedActionOne and onLikeRemoved.
     */
    fun downvote(feedId: Int?) {
        disposables!!.add(api.undoFeedActionOne(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Consumer<FeedActionResult> {
                    override fun accept(result: FeedActionResult) {
                        view!!.onLikeRemoved(result)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().errorBody()!!.string()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message ?: throwable.toString())
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

    /**
     * This follows the same flow as upvote, through doFeedActionTwo and onFollowAdded.
     */
    fun bookmark(feedId: Int?) {
        disposables!!.add(api.doFeedActionTwo(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Consumer<FeedActionResult> {
                    override fun accept(result: FeedActionResult) {
                        view!!.onFollowAdded(result)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().errorBody()!!.string()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message ?: throwable.toString())
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

    /**
     * This calls undoFeedActionTwo, and its result goes to onFollowRemoved.
     */
    fun unbookmark(feedId: Int?) {
        disposables!!.add(api.undoFeedActionTwo(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Consumer<FeedActionResult> {
                    override fun accept(result: FeedActionResult) {
                        view!!.onFollowRemoved(result)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().errorBody()!!.string()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message ?: throwable.toString())
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

     /**
      * Calls unfavoriteFeed, whose success carries no value. That is why success is handled by an
      * Action's run rather than a Consumer, and why onHidden takes no argument.
      */
     fun unfavorite(feedId: Int?) {
        disposables!!.add(api.unfavoriteFeed(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Action {
                    override fun run() {
                        // onHidden receives no feed id or result, so the view has to remember
                        // which item it asked about if it needs to update one entry.
                        view!!.onHidden()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().errorBody()!!.string()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message ?: throwable.toString())
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

   /**
    * The string is passed to getFavoriteFeedList unchanged. The view gets the whole
    * FeedList in a single callback.
    */
   fun loadFeed(page: String) {
        // Unlike the other methods, which take Int? ids, page is a String. It is not parsed or
        // checked before it reaches getFavoriteFeedList.
        disposables!!.add(api.getFavoriteFeedList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Consumer<FeedList> {
                    override fun accept(list: FeedList) {
                        view!!.showFeeds(list)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().errorBody()!!.string()
                                // Of all the handlers, only this one uses errCode. The code is
                                // read after the body, so a failure while reading the body skips
                                // the 403 test and goes straight to the catch.
                                val errCode = throwable.code()
                                // a 403 is reported to the view with an empty message
                                if (errCode == 403) {
                                    view!!.showError("")
                                } else {
                                    view!!.showError(errText)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // This fallback calls the message() method, which returns the
                                // response's status text, for example "Forbidden" on a 403. The
                                // other handlers use the message property instead, which also
                                // includes the status code.
                                view!!.showError(throwable.message()!!)
                            }

                        } else {
                            view!!.showError(throwable.message ?: throwable.toString())
                        }
                        // This runs after showError on every path, including after the catch
                        // fallback.
                        throwable.printStackTrace()
                    }
                }))

    }

    /**
     * Like unfavorite, success carries no value. The request is favoriteFeed, and completion is reported
     * through onRemoved.
     */
    fun favorite(feedId: Int?) {
        disposables!!.add(api.favoriteFeed(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(object : Action {
                    override fun run() {
                        // unfavorite and favorite report success through different no-argument
                        // callbacks, onHidden and onRemoved. The only way the view can tell the
                        // two outcomes apart is by which callback fires.
                        view!!.onRemoved()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (throwable is HttpException) {
                            try {
                                val errText = throwable.response().errorBody()!!.string()
                                val errCode = throwable.code()
                                view!!.showError(errText)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                view!!.showError(throwable.message!!)
                            }

                        } else {
                            view!!.showError(throwable.message ?: throwable.toString())
                        }
                        throwable.printStackTrace()
                    }
                }))
    }

}
