/*
 * Runs the notification-settings requests against AccountOpsApi and reports each outcome to a
 * NotificationsView. Both methods subscribe on the IO scheduler. Because the last observeOn
 * decides the thread, results arrive on a fresh background thread, so the view must switch to the
 * UI thread itself. Each subscription is added to the inherited disposables container. Failures
 * take the same path: an HTTP error reports its raw error body, falling back to the exception
 * message if the body can't be read, and any other error reports its message.
 */
package com.cyrodex.fragments.notifications

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NotificationsPresenter<I: NotificationsView>
    (
    private val api: AccountOpsApi,
    private val view: NotificationsView?
): BaseViewModel<I>(){

    fun loadNotifications() {
        disposables.add(
            api.getNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { notifications -> view!!.showNotifications(notifications) },
                    { throwable: Throwable ->
                        if (throwable is HttpException) {

                            try {
                                // errorBody() may be null; the !! then throws inside the try, and
                                // the catch shows the exception message instead.
                                val errorMessage = throwable.response().errorBody()!!.string()

                                throwable.code()
                                view!!.showError(errorMessage)
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                view!!.showError(throwable.message)
                            }
                        } else {
                            view!!.showError(throwable.message)
                        }
                        throwable.printStackTrace()
                    })
        )
    }

    fun saveNotifications(
        likes: Boolean,
        messages: Boolean,
        matches: Boolean
    ) {
        // Sends the three flags as given, and the view is told only that the save finished, with
        // no response data.
        disposables.add(
            api.updateNotificationSettings(likes, messages, matches)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .subscribe(
                    { view!!.onSaveComplete() },
                    { throwable: Throwable ->

                        if (throwable is HttpException) {

                        try {
                            val errorMessage = throwable.response().errorBody()!!.string()

                            throwable.code()
                            view!!.showError(errorMessage)
                        } catch(exception: Exception) {
                            exception.printStackTrace()
                            view!!.showError(throwable.message)
                        }

                        } else {
                            // As with the load, save reports non-HTTP failures too, so the
                            // fragment's progress is hidden on any error.
                            view!!.showError(throwable.message)
                        }
                        throwable.printStackTrace()
                    })
        )
    }
}
