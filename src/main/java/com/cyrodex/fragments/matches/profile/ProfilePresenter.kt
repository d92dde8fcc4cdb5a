/*
 * Presenter for a profile screen that sends one request per user action through AccountOpsApi and
 * reports each outcome to the ProfileView given at construction. Every method subscribes on the io
 * scheduler, delivers on a new thread, keeps the subscription in the inherited disposables, calls
 * one view method on success and sends failures through similar error handling that shows the HTTP
 * error body first. checkCanSendMessage and loadProfile deliver a value; hide, like, report,
 * unlike and block only signal completion. This class keeps no state of its own beyond those
 * subscriptions.
 */
package com.cyrodex.fragments.matches.profile

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import com.cyrodex.models.CanSendMessage
import com.cyrodex.models.ViewProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * view is nullable, but every callback dereferences it with !!, so a null view makes the callback
 * throw instead of being skipped.
 */
class ProfilePresenter<I : ProfileView>(
    private val api: AccountOpsApi,
    private val view: ProfileView?
) : BaseViewModel<I>() {

    fun checkCanSendMessage(userId: String) {
        // The second observeOn overrides the first for everything downstream, so both callbacks
        // run on a new thread, not the main thread; a view implementation has to switch to the UI
        // thread itself.
        disposables.add(api.canSendMessage(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe(object : Consumer<CanSendMessage> {
                override fun accept(t: CanSendMessage) {
                    view!!.showCanSendMessage(t)

                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    // Only HTTP errors carry a response body; anything else, such as an I/O
                    // failure, goes to the else branch.
                    if (throwable is HttpException) {
                        try {
                            // A missing error body throws here so control jumps to the catch
                            // below, which falls back to the HTTP status message.
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            // string() reads the whole body, so it is read once and kept in
                            // errorMessage.
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            // a 400 carries a JSON error body
                            when (errorCode) {
                                // Example: a 400 whose body is a JSON object goes to
                                // showErrorJson; a 400 whose body is not a JSON object makes
                                // JSONObject throw JSONException, and the catch then shows the
                                // status message instead.
                                400 -> {
                               view!!.showErrorJson(JSONObject(errorMessage))
                                }

                                else -> {
                                    // Any other status passes the raw body text, which may be
                                    // empty or not JSON.
                                    view!!.showError(errorMessage)
                                }


                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message() ?: throw NullPointerException())

                        }
                    }else{

                        // The exception message is shown, or its toString when the message is
                        // null, so an exception with no message shows its class name.
                        view!!.showError(throwable.message ?: throwable.toString())
                    }

                    // This runs for every failure, after the view has been told.
                    throwable.printStackTrace()
                }

            }))
    }

    /**
     * Success hands the loaded ViewProfile to showProfile; threading and subscription match
     * checkCanSendMessage.
     */
    fun loadProfile(userId: String) {
        disposables.add(api.getProfileDetail(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread()).subscribe(object : Consumer<ViewProfile> {
                override fun accept(t: ViewProfile) {
                    view!!.showProfile(t)

                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            when (errorCode) {
                                // A 403 shows an empty message instead of the body; any other
                                // status shows the body text as received.
                                403 -> {
                                    view!!.showError("")
                                }

                                else -> {
                                    view!!.showError(errorMessage)
                                }


                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message() ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))
    }


    /**
     * The success callback takes no value, so completion alone triggers onHidden.
     */
    fun hide(userId:String){
        // Every HTTP status, whatever its code, is shown as the raw error body text.
        disposables.add(api.hideProfile(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Action{
                override fun run() {
                    view!!.onHidden()

                }

            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // This fallback reads the message property, not message() as in the
                            // two methods that return a value; a null message throws out of the
                            // error callback.
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        // Non-HTTP failures reach the view here, as in loadProfile and
                        // checkCanSendMessage.
                        view!!.showError(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))

    }
    /**
     * Same error handling as hide; on success it calls onLiked.
     */
    fun like(userId:String){
        disposables.add(api.likeProfile(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Action{
                override fun run() {
                    view!!.onLiked()

                }

            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))

    }

    /**
     * Same error handling as hide; on success it calls onReported.
     */
    fun report(userId:String){
        // The userId is passed through unchanged; any rejection of it comes back through the error
        // callback below.
        disposables.add(api.reportProfile(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Action{
                override fun run() {
                    view!!.onReported()
                }

            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))

    }



    /**
     * Same error handling as hide; on success it calls onUnliked.
     */
    fun unlike(userId:String){
        // No liked state is kept here: a like followed quickly by unlike sends two separate
        // requests, and their onLiked and onUnliked calls can arrive in either order, since each
        // runs on its own new thread.
        disposables.add(api.unlikeProfile(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Action{
                override fun run() {
                    view!!.onUnliked()
                }

            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))
    }

    /**
     * Same error handling as hide; on success it calls onBlocked.
     */
    fun block(userId:String){
        // Blocking does not dispose the other subscriptions, so a profile load or like already in
        // flight for the same user still reaches the view afterwards.
        disposables.add(api.blockProfile(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe(object : Action{
                override fun run() {
                    view!!.onBlocked()


                }

            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    if (throwable is HttpException) {
                        try {
                            val error = throwable.response().errorBody() ?: throw NullPointerException()
                            val errorMessage = error.string()
                            val errorCode = throwable.code()

                            view!!.showError(errorMessage)

                        } catch (e: Exception) {
                            e.printStackTrace()
                            view!!.showError(throwable.message ?: throw NullPointerException())

                        }
                    }else{

                        view!!.showError(throwable.message ?: throwable.toString())
                    }

                    throwable.printStackTrace()
                }

            }))
    }
}
