/*
 * Drives the finishing step of profile setup: it uploads a bio with an avatar and loads avatar
 * options, announcements and the user's profile through AccountOpsApi. Each of the four methods
 * starts one independent Rx request on the IO scheduler, adds its subscription to the inherited
 * disposables and reports back to the view passed in at construction. A success maps to one view
 * callback per method. Failures from saveBio, loadAvatarOptions and loadProfile go to showError,
 * which prefers an HttpException's raw error body over its message, while announcement failures go
 * to onAnnouncementsFailed. No call depends on another, so they can be issued in any order.
 */
package com.cyrodex.fragments.profile.setup.finishing

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * All callbacks dereference view with !!, so view must stay non-null until each request finishes.
 */
class BioPresenter<I : FinishingTouchView>(
        private val api: AccountOpsApi,
        private val view: I?) : BaseViewModel<I>() {


    /**
     * bio and avatar go up together in one multipart request, and success ends with the view's
     * submitSignup.
     */
    fun saveBio(bio: RequestBody, avatar: MultipartBody.Part) {
        // Because bio is a RequestBody and avatar an already built MultipartBody.Part, the caller
        // must build both, including the avatar part's headers, before calling.
        disposables.add(
                api.signupBioAvatar(bio, avatar)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(
                                {
                                    // The upload response is not inspected, and any successful
                                    // completion hands off to submitSignup.
                                    view!!.submitSignup()

                                },
                                { error ->
                                    if (error is HttpException) {
                                        // A missing or unreadable body falls back to the exception
                                        // message.
                                        try {
                                            // A 413 reply, for example, shows whatever text the
                                            // server put in the body, not the number 413.
                                            val errorBody = error.response().errorBody()!!
                                                    .string()
                                            val code = error.code()
                                            view!!.showError(errorBody)

                                        } catch (exception: Exception) {
                                            exception.printStackTrace()
                                            // This fallback accepts a null message and shows the
                                            // exception's toString instead.
                                            view!!.showError(error.message ?: error.toString())
                                        }

                                    } else {
                                        // A non-HTTP error with a null message shows the error's
                                        // own text.
                                        view!!.showError(error.message ?: error.toString())
                                    }
                                    // It is logged after the branches, so a failed body read
                                    // prints two traces: first the read exception's and then this
                                    // one.
                                    error.printStackTrace()
                                }
                        )
        )
    }

    /**
     * It fetches the choices offered for the avatar step and passes the response straight to
     * showBioAvatarOptions without filtering.
     */
    fun loadAvatarOptions() {
        disposables.add(
                api.getSignupBioAvatarOptions()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(
                                { response ->

                                    view!!.showBioAvatarOptions(response)
                                },
                                { error ->
                                    if (error is HttpException) {
                                        // Same guarded read as the profile load. If it fails, the
                                        // HTTP exception's message is shown instead.
                                        try {
                                            // string() consumes the error body, so this is the
                                            // only point where its text can be taken.
                                            val errorBody = error.response().errorBody()!!.string()
                                            val code = error.code()
                                            view!!.showError(errorBody)

                                        } catch (exception: Exception) {
                                            exception.printStackTrace()
                                            view!!.showError(error.message!!)
                                        }

                                    } else {
                                        view!!.showError(error.message ?: error.toString())
                                    }
                                    error.printStackTrace()
                                }
                        )
        )
    }

    /**
     * Announcement failures show no message on any path. Each branch only calls
     * onAnnouncementsFailed.
     */
    fun loadAnnouncements() {
        disposables.add(
                api.getAnnouncements()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(
                                { response ->

                                    view!!.onAnnouncementsLoaded(response)
                                },
                                { error ->
                                    if (error is HttpException) {
                                        try {
                                            // The body is still read here, and a failed read only
                                            // changes which branch calls onAnnouncementsFailed, so
                                            // the outcome for the view is the same.
                                            val errorBody = error.response().errorBody()!!.string()
                                            val code = error.code()
                                            view!!.onAnnouncementsFailed()

                                        } catch (exception: Exception) {
                                            exception.printStackTrace()
                                            view!!.onAnnouncementsFailed()
                                        }

                                    } else {
                                        view!!.onAnnouncementsFailed()
                                    }
                                    // Announcement failures show up only in the log, through this
                                    // trace.
                                    error.printStackTrace()
                                }
                        )
        )
    }

    /**
     * The success callback asserts the profile is non-null, so an empty profile throws there.
     */
    fun loadProfile() {
        // The profile is passed to onProfileLoaded as received, with no mapping in this presenter.
        disposables.add(
                api.getUserProfileInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.newThread())
                        .subscribe(
                                { profile ->

                                    view!!.onProfileLoaded(profile!!)
                                },
                                { error ->
                                    if (error is HttpException) {
                                        try {
                                            val errorBody = error.response().errorBody()!!
                                                    .string()
                                            val code = error.code()
                                            // As in saveBio, an HTTP failure here shows the raw
                                            // body text, so the view has to cope with whatever
                                            // format the server sends.
                                            view!!.showError(errorBody)

                                        } catch (exception: Exception) {
                                            exception.printStackTrace()
                                            // The fallback asserts the exception message is
                                            // non-null.
                                            view!!.showError(error.message!!)
                                        }

                                    } else {
                                        // A timeout or offline error with a null message still
                                        // produces text here, because the throwable's toString
                                        // includes its class name.
                                        view!!.showError(error.message ?: error.toString())
                                    }
                                    // Every failure of the profile load ends here and is logged,
                                    // whichever branch handled it.
                                    error.printStackTrace()
                                }
                        )
        )
    }

}
