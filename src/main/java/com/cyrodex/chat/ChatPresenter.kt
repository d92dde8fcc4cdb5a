package com.cyrodex.chat

import android.util.Log
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel

/**
 * view is nullable but every callback uses view!!, so it must be set before any request finishes.
 */
class ChatPresenter<I : ChatView> constructor(private val api: AccountOpsApi, private val view: ChatView?) :
    BaseViewModel<I>() {

    fun loadNewMessages(conversationWith:String,startDateTime: String)
    {
        disposables.c(api.getMessagesSince(conversationWith,startDateTime)
            .b(g.a.u.b.a()).a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a({
                view!!.showNewMessages(it)
            },{
                if (it is HttpException) {
                    try {
                        Log.i("ChatFragment","Exception in getNewMessagesThread")
                        // mstring is read before the 403 check. If that read throws, a 403 goes to
                        // the catch, and the view gets it.b() rather than an empty string.
                        val mstring: String = it.c().c()!!.e()
                        // A 403 is passed on to the view with an empty message
                        if (it.a() == 403)
                            view!!.showError("")
                        else
                            view!!.showError(mstring)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.b()!!)
                    }
                }
                // Non-HTTP failures of the polling call are only printed and never reach the view.
                it.printStackTrace()
            }))
    }

    fun sendMessage(conversationWith:String,text:String)
    {
        disposables.c(api.sendMessage(conversationWith,text)
            .b(g.a.u.b.a()).a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a({
                view!!.showSentMessage(it)
            },{
                // Unlike loadNewMessages and loadMessage, send failures that are not HttpException
                // also reach the view, through it.message.
                if (it is HttpException) {
                    try {
                        val mstring: String = it.c().c()!!.e()
                        it.a()
                        view!!.showError( mstring)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.message!!)
                    }
                }
                else
                    view!!.showError( it.message!!)
                it.printStackTrace()
            }))
    }

    /**
     * page may be null and is handed to getMessages unchanged.
     */
    fun loadMessage(utopId: String, page: Int?) {
        disposables.c(api.getMessages(utopId, page)
            .b(g.a.u.b.a()).a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a({
                view!!.showMessage(it)
            },{
                if (it is HttpException) {
                    try {
                        val mstring: String = it.c().c()!!.e()

                        // A 403 is passed on to the view with an empty message
                        if (it.a() == 403)
                            view!!.showError("")
                        else
                            view!!.showError(mstring)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.b()!!)
                    }
                }
                it.printStackTrace()
            }))
    }

    fun updateMessage(utopId: String, action: String) {
        disposables.c(api.deleteMessage(utopId, action)
            .b(g.a.u.b.a()).a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a({

                view!!.onMessageUpdated()

            },{
                // Failures here are reported like sendMessage: HTTP errors use the read string,
                // others use it.message.
                if (it is HttpException) {
                    try {
                        val mstring: String = it.c().c()!!.e()
                        it.a()
                        view!!.showError(mstring)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view!!.showError(it.message!!)
                    }
                }

                else
                    view!!.showError( it.message!!)
                it.printStackTrace()
            }))
    }
}
