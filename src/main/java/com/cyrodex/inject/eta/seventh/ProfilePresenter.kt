package com.cyrodex.inject.eta.seventh

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.CanSendMessage
import com.cyrodex.models.ViewProfile
import org.json.JSONObject

/**
 * Errors go to showError or showErrorJson. view must be non-null when any callback fires, because
 * each one uses !!.
 */
class ProfilePresenter<I : ProfileView>(
    private val api: AccountOpsApi,
    private val view: ProfileView?
) : BaseViewModel<I>() {

    fun checkCanSendMessage(userId: String) {
        disposables.c(api.canSendMessage(userId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a(object : g.a.q.d_2<CanSendMessage> {
                override fun a(t: CanSendMessage) {
                    view!!.showCanSendMessage(t)

                }
            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            // If this is null, the throw is caught below and the fallback text is
                            // shown.
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            // a 400 carries a JSON error body
                            when (errorCode) {
                                400 -> {
                               // Malformed JSON makes the JSONObject constructor throw, and the
                               // catch then falls back to showError with the throwable's text.
                               view!!.showErrorJson(JSONObject(errorMessage))
                                }

                                else -> {
                                    // Any status other than 400, including 403, passes the body
                                    // through as plain text.
                                    view!!.showError(errorMessage)
                                }


                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If the fallback text is null, the exception is thrown out of this
                            // handler instead of being shown.
                            view!!.showError(throwable.b() ?: throw NullPointerException())

                        }
                    }

                    // This runs for every failure. Non-HTTP errors from this request are never
                    // shown on the view, only logged.
                    throwable.printStackTrace()
                }

            }))
    }

    fun loadProfile(userId: String) {
        disposables.c(api.getProfileDetail(userId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b()).a(object : g.a.q.d_2<ViewProfile> {
                override fun a(t: ViewProfile) {
                    view!!.showProfile(t)

                }
            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            // Unlike checkCanSendMessage, a 403 here clears the error text, and a
                            // 400 is shown as plain text.
                            when (errorCode) {
                                403 -> {
                                    view!!.showError("")
                                }

                                else -> {
                                    view!!.showError(errorMessage)
                                }


                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.b() ?: throw NullPointerException())

                        }
                    }

                    throwable.printStackTrace()
                }

            }))
    }


    /**
     * The success callback takes no value, so completion alone triggers onBlocked.
     */
    fun blockUser(userId:String){
        disposables.c(api.hideProfile(userId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(object : g.a.q.a{
                override fun run() {
                    view!!.onBlocked()

                }

            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            // Every HTTP status is shown as the raw body text, with no case for
                            // particular codes.
                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If the message is null, the exception is thrown out of this handler
                            // instead of reaching the view.
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        // Non-HTTP failures reach the view here, unlike in loadProfile and
                        // checkCanSendMessage, which only log them.
                        view!!.showError(throwable.message ?: throw NullPointerException())
                    }

                    // Printed after the view has been told, whether or not the error was HTTP.
                    throwable.printStackTrace()
                }

            }))

    }
    /**
     * Same error handling as blockUser; on success it calls onUnblocked.
     */
    fun unblockUser(userId:String){
        disposables.c(api.likeProfile(userId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(object : g.a.q.a{
                override fun run() {
                    view!!.onUnblocked()

                }

            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throw NullPointerException())
                    }

                    throwable.printStackTrace()
                }

            }))

    }

    /**
     * Same error handling as blockUser; on success it calls onMuted.
     */
    fun muteUser(userId:String){
        disposables.c(api.reportProfile(userId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(object : g.a.q.a{
                override fun run() {
                    view!!.onMuted()
                }

            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throw NullPointerException())
                    }

                    throwable.printStackTrace()
                }

            }))

    }



    /**
     * Same error handling as blockUser; on success it calls onReported.
     */
    fun reportUser(userId:String){
        disposables.c(api.unlikeProfile(userId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(object : g.a.q.a{
                override fun run() {
                    view!!.onReported()
                }

            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throw NullPointerException())
                    }

                    throwable.printStackTrace()
                }

            }))
    }

    /**
     * Same error handling as blockUser; on success it calls onHidden.
     */
    fun hideUser(userId:String){
        disposables.c(api.blockProfile(userId)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a(object : g.a.q.a{
                override fun run() {
                    view!!.onHidden()


                }

            }, object : g.a.q.d_2<Throwable> {
                override fun a(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.c().c() ?: throw NullPointerException()
                            val errorMessage = error.e()
                            val errorCode = throwable.a()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throw NullPointerException())
                    }

                    throwable.printStackTrace()
                }

            }))
    }
}
