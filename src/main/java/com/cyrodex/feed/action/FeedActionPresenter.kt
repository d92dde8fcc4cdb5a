/*
 * Sends feed actions and the feed-list request through AccountOpsApi and passes each outcome to a
 * nullable NewsFeedView. Each public method builds one reactive chain. The request is subscribed
 * on the io scheduler, and the subscription is added to the disposables inherited from
 * BaseViewModel. On success, the result goes to one view callback chosen per method. For the two
 * calls that return no value, only the completion is signalled. Failures follow nearly the same
 * branching in every method: an HttpException reports its error body text, falling back to its
 * message when the body is missing or cannot be read, and any other error reports its message or
 * toString().
 */
package com.cyrodex.feed.action

import android.util.Log
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FeedActionPresenter <I : NewsFeedView>(private val api: AccountOpsApi,
                                             private val view: NewsFeedView?
) : BaseViewModel<I>() {

    /**
     * Sends the first feed action for id, which is passed on unchecked with null included, and
     * gives the returned FeedActionResult to the view. The error consumer below is the template
     * that the other methods repeat.
     */
    fun like(id: Int?) {
        // Keeps the subscription in the inherited disposables container, as every method in this
        // class does, instead of dropping the returned Disposable.
        disposables.add(api.doFeedActionOne(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Consumer<FeedActionResult> {
                override fun accept(result: FeedActionResult) {

                    view!!.onLikeSuccess(result);

                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // Only a Retrofit HTTP failure, a response with a non-2xx status, has an error
                    // body to read. Any other throwable, such as a network or parsing error, goes
                    // to the else branch.
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.response().errorBody()
                            val errorMessage: String

                            if (errorBody != null) {
                                // string() reads the whole error body at once and can be consumed
                                // only once. An IOException thrown while reading lands in the
                                // catch below.
                                errorMessage = errorBody.string()
                                throwable.code()
                                view!!.onErrorMessage(errorMessage);
                            } else {
                                // Throwing here sends a missing body into the catch below, the
                                // same path as a failed read. For example, a 500 with no body ends
                                // with onErrorMessage receiving the exception's message.
                                throw NullPointerException()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace();
                            view!!.onErrorMessage(throwable.message!!);
                        }

                    }
                    else
                    {
                        // Example: an exception whose message is null is reported through
                        // toString(), which then gives only its class name.
                        view!!.onErrorMessage(throwable.message ?: throwable.toString());
                    }

                    // Runs after the view callback on every branch. An HTTP error that went
                    // through the catch therefore has two traces printed: the inner exception's
                    // and this one.
                    throwable.printStackTrace()

                }
            }))
    }


    /**
     * Undoes the first feed action. A success goes to onActionSuccess, and errors take the same
     * branches as in like.
     */
    fun unlike(id: Int?){
        disposables.add(api.undoFeedActionOne(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Consumer<FeedActionResult> {
                override fun accept(result: FeedActionResult) {
                    view!!.onActionSuccess(result)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {

                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.response().errorBody()
                            val errorMessage : String

                            if(errorBody != null) {
                                errorMessage = errorBody!!.string()
                                throwable.code()
                                view!!.onErrorMessage(errorMessage);
                            }else {
                                throw NullPointerException()
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            view!!.onErrorMessage(throwable.message!!)
                        }

                    }
                    else
                    {
                        view!!.onErrorMessage(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                }
            }))
    }

    /**
     * Sends the second feed action. onActionComplete receives the result on success and null after
     * any error, so in this class a null argument to it only ever follows a failure.
     */
    fun bookmark(id :Int?) {

        disposables.add(api.doFeedActionTwo(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.newThread())
        .subscribe(object : Consumer<FeedActionResult> {
            override fun accept(response: FeedActionResult) {
                view!!.onActionComplete(response)
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {

                if (throwable is HttpException) {
                    try {
                        val errorBody = throwable.response().errorBody()
                        val errorMessage : String

                        if(errorBody != null) {

                             errorMessage = errorBody.string()
                            throwable.code()
                            view!!.onErrorMessage(errorMessage);
                        }else {
                            throw NullPointerException()
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        view!!.onErrorMessage(throwable.message!!)
                    }

                }
                else
                {
                    view!!.onErrorMessage(throwable.message ?: throwable.toString())
                }
                throwable.printStackTrace()

                // Runs after the error message on every branch. A failed bookmark therefore
                // reaches the view twice: onErrorMessage first, then onActionComplete(null).
                view!!.onActionComplete(null)
            }
        }))
    }

    /**
     * Undoes the second feed action. Unlike bookmark, it sends no completion call after an error,
     * only onErrorMessage.
     */
    fun unbookmark(id :Int?){
        disposables.add(api.undoFeedActionTwo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Consumer<FeedActionResult> {
                override fun accept(result: FeedActionResult) {
                    // unbookmark reports success through onUnbookmarkSuccess. like uses onLikeSuccess and
                    // unlike uses onActionSuccess, so each action has its own success callback.
                    view!!.onUnbookmarkSuccess(result)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {

                    if (throwable is HttpException) {
                        try {
                            // This log line and the one for the body text below are written only
                            // on the HTTP error path of unbookmark.
                            Log.i("orin", "feedActionTwoUndo")
                            val errorBody = throwable.response().errorBody()
                            val errorMessage : String

                            if(errorBody != null) {

                                 errorMessage = errorBody.string()
                                throwable.code()
                                Log.i("orin","errorMessage : "+ errorMessage)
                                view!!.onErrorMessage(errorMessage);
                            }else {
                                throw NullPointerException()
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            view!!.onErrorMessage(throwable.message!!)
                        }

                    }
                    else
                    {
                        view!!.onErrorMessage(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                }
            }))
    }

    /**
     * This request completes without a value, so success is an argument-less Action. The view only
     * learns that the call finished, through onLoadComplete; neither the id nor any result is
     * passed back.
     */
    fun unfavorite(id: Int?) {
        disposables.add(api.unfavoriteFeed(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Action {
                override fun run() {
                    view!!.onLoadComplete()
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {

                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.response().errorBody()
                            val errorMessage : String

                            if(errorBody != null) {

                                errorMessage = errorBody.string()
                                throwable.code()
                                view!!.onErrorMessage(errorMessage);
                            }else {
                                throw NullPointerException()
                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            view!!.onErrorMessage(throwable.message!!)
                        }

                    }
                    else
                    {
                        view!!.onErrorMessage(throwable.message ?: throwable.toString())
                    }
                    throwable.printStackTrace()
                }
            }))
    }

    /**
     * Requests the feed list with filterCriteria passed through unchanged and hands the FeedList
     * to onFeedLoaded. Its error path differs from the action methods in two places: the 403 case
     * and the catch.
     */
    fun loadFeedList(filterCriteria : String) {

        disposables.add(api.getFeedList(filterCriteria)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Consumer<FeedList> {
                override fun accept(list: FeedList) {
                    view!!.onFeedLoaded(list)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val errorBody = throwable.response().errorBody()
                            val errorMessage : String

                            if(errorBody != null) {

                                 errorMessage = errorBody.string()
                                // The status code is used only for the 403 check. For example, a
                                // 404 whose body reads "Not found" reports that text, while a 403
                                // reports an empty string whatever its body holds.
                                val errorCode = throwable.code()
                                // a forbidden response reports an empty message
                                if(errorCode == 403) {
                                    view!!.onErrorMessage("")
                                    throwable.printStackTrace()
                                    // Returning here skips the printStackTrace at the end of the
                                    // consumer, so a 403 prints only this one trace.
                                    return
                                }
                                else{
                                    view!!.onErrorMessage(errorMessage)

                                }

                            }else {
                                throw NullPointerException()
                            }

                        }catch (ex: Exception){
                            ex.printStackTrace();
                            // Uses the status message from the HTTP response, not the exception's
                            // message.
                            view!!.onErrorMessage(throwable.message()!!);
                        }

                    }
                    else
                    {
                        view!!.onErrorMessage(throwable.message ?: throwable.toString())
                    }

                    // Reached on every error path except the 403 return above.
                    throwable.printStackTrace()
                }
            }))
    }

    /**
     * Like unfavorite, this request returns no value. Its success is signalled through onEmpty
     * rather than onLoadComplete, so the view can tell the two apart only by which callback fires.
     */
    fun favorite(id :Int?){

         disposables.add(api.favoriteFeed(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.newThread())
        .subscribe(object : Action {
            override fun run() {
                view!!.onEmpty()
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {

                if (throwable is HttpException) {
                    try {
                        val errorBody = throwable.response().errorBody()
                        val errorMessage : String

                        if(errorBody != null) {

                            errorMessage = errorBody.string()
                            throwable.code()
                            view!!.onErrorMessage(errorMessage);
                        }else {
                            throw NullPointerException()
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        view!!.onErrorMessage(throwable.message!!)
                    }

                }
                else
                {
                    view!!.onErrorMessage(throwable.message ?: throwable.toString())
                }
                throwable.printStackTrace()

            }
        }))

}}
