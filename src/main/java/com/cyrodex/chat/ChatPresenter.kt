/*
 * Connects chat screens to AccountOpsApi. Each public method starts one request, adds its
 * subscription to the inherited disposables and passes the outcome to the ChatView. Requests are
 * subscribed on the io scheduler. The later observeOn replaces the main-thread one, so both result
 * and error callbacks run on a newThread worker. Errors follow one pattern: an HttpException's
 * error body text goes to showError, and if reading that body throws, the exception's message is
 * used instead. Apart from the constructor's api and view, nothing is kept between calls. The view
 * must be non-null by the time any callback fires.
 */
package com.cyrodex.chat

import android.util.Log
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatPresenter<I : ChatView> constructor(private val api: AccountOpsApi, private val view: ChatView?) :
    BaseViewModel<I>() {

    /**
     * Fetches the messages in threadId that come after lastMessageId and passes the list to
     * showNewMessages. Failures that are not HttpException are only printed, so the view learns
     * nothing of, for example, an IOException when offline.
     */
    fun loadNewMessages(threadId:String,lastMessageId: String)
    {
        disposables.add(api.getMessagesSince(threadId,lastMessageId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe({
                view!!.showNewMessages(it)
            },{
                if (it is HttpException) {
                    try {
                        Log.i("ChatFragment","Exception in getNewMessagesThread")
                        // errorText is read before the 403 check. If that read throws, a 403 goes to
                        // the catch, and the view gets it.message() rather than an empty string.
                        val errorText: String = it.response().errorBody()!!.string()
                        // A 403 is passed on to the view with an empty message
                        if (it.code() == 403)
                            view!!.showError("")
                        else
                            view!!.showError(errorText)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.message()!!)
                    }
                }
                // Every failure is printed here, after any view update made above.
                it.printStackTrace()
            }))
    }

    /**
     * Posts text to recipientId, and the message the server returns goes to showSentMessage.
     */
    fun sendMessage(recipientId:String,text:String)
    {
        disposables.add(api.sendMessage(recipientId,text)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe({
                view!!.showSentMessage(it)
            },{
                // Unlike loadNewMessages, send failures that are not HttpException also reach the
                // view, through it.message.
                if (it is HttpException) {
                    try {
                        val errorText: String = it.response().errorBody()!!.string()
                        it.code()
                        view!!.showError( errorText)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // This fallback uses the Throwable's message property, where
                        // loadNewMessages and loadMessage call the HttpException's message()
                        // method.
                        view!!.showError(it.message!!)
                    }
                }
                else
                    view!!.showError( it.message ?: it.toString())
                it.printStackTrace()
            }))
    }

    /**
     * Loads one page of threadId's messages, passing page to getMessages even when it is null.
     * Example: a 500 whose body is "oops" calls showError("oops"). A 403 calls showError(""),
     * unless reading the body throws first, in which case message() is shown, as in
     * loadNewMessages.
     */
    fun loadMessage(threadId: String, page: Int?) {
        disposables.add(api.getMessages(threadId, page)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe({
                view!!.showMessage(it)
            },{
                if (it is HttpException) {
                    try {
                        val errorText: String = it.response().errorBody()!!.string()

                        // A 403 is passed on to the view with an empty message
                        if (it.code() == 403)
                            view!!.showError("")
                        else
                            view!!.showError(errorText)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.message()!!)
                    }
                }
                else
                    view!!.showError( it.message ?: it.toString())
                it.printStackTrace()
            }))
    }

    /**
     * Sends api.deleteMessage for messageId under recipientId and reports success through
     * onMessageUpdated, which receives no data.
     */
    fun updateMessage(recipientId: String, messageId: String) {
        disposables.add(api.deleteMessage(recipientId, messageId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe({

                view!!.onMessageUpdated()

            },{
                if (it is HttpException) {
                    try {
                        val errorText: String = it.response().errorBody()!!.string()
                        it.code()
                        view!!.showError(errorText)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.message!!)
                    }
                }

                else
                    view!!.showError( it.message ?: it.toString())
                it.printStackTrace()
            }))
    }
}
