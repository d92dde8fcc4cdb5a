/*
 * Drives the profile photo and gallery screen. Each method sends one AccountOpsApi request, adds
 * its subscription to the inherited disposables and passes the outcome to GalleryView. As in
 * ChatPresenter, callbacks run on a newThread worker because the last observeOn takes the place of
 * the main-thread one. HTTP failures are reported with the error body text, and if the body is
 * missing or cannot be read, the Throwable's message is used instead. Avatar upload failures go to
 * onUploadError, and the other methods report failures through showError.
 */
package com.cyrodex.gallery

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class ProfilePhotoPresenter<I : GalleryView> constructor(private val api: AccountOpsApi, private val view: GalleryView?) :
    BaseViewModel<I>()
{
    /**
     * Uploads file as the new avatar, and onAvatarUpdated is called without data. Failures that
     * are not HTTP errors also reach onUploadError, through the Throwable's message.
     */
    fun uploadAvatar(file: MultipartBody.Part)
    {
        disposables.add(api.uploadAvatar(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                view!!.onAvatarUpdated()
            }, {
                if (it is HttpException)
                {
                    try
                    {
                        // errorBody() can be null. In that case the !! throws, the catch below
                        // handles it and the Throwable's message is reported instead. The same
                        // holds in every handler of this class.
                        val errorText: String = it.response().errorBody()!!.string()
                        it.code()
                        view!!.onUploadError(errorText)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        view!!.onUploadError(it.message)
                    }
                }

                else
                    view!!.onUploadError(it.message)
                it.printStackTrace()
            }))
    }

    /**
     * Fetches the current avatar for onAvatarLoaded. Only HttpException failures reach the view;
     * other errors, such as an IOException when offline, are only printed.
     */
    fun loadAvatar()
    {
        disposables.add(api.getAvatar()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                view!!.onAvatarLoaded(it)
            }, {
                if (it is HttpException)
                {
                    try
                    {
                        val errorText: String = it.response().errorBody()!!.string()
                        it.code()
                        view!!.showError(errorText)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        view!!.showError(it.message)
                    }
                }

                // Printed for every failure, including those the view never hears about.
                it.printStackTrace()
            }))
    }

    /**
     * Handled the same way as loadAvatar: the gallery data goes to onGalleryLoaded, and only HTTP
     * errors are shown to the view.
     */
    fun loadGallery()
    {
        disposables.add(api.getMyGallery()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                view!!.onGalleryLoaded(it)
            }, {
                if (it is HttpException)
                {
                    try
                    {
                        val errorText: String = it.response().errorBody()!!.string()
                        it.code()
                        view!!.showError(errorText)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        view!!.showError(it.message)
                    }
                }

                it.printStackTrace()
            }))
    }

    /**
     * Uploads file as a gallery photo and passes the server's result to onPhotoAdded. Every
     * failure reaches showError, as error body text or as the Throwable's message.
     */
    fun addPhoto(file: MultipartBody.Part)
    {
        disposables.add(api.uploadPhoto(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                view!!.onPhotoAdded(it)
            }, {
                if (it is HttpException)
                {
                    try
                    {
                        val errorText: String = it.response().errorBody()!!.string()
                        it.code()
                        view!!.showError(errorText)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        view!!.showError(it.message)
                    }
                }

                else
                    view!!.showError(it.message)
                it.printStackTrace()
            }))
    }

    /**
     * Deletes the photo with this id. onPhotoDeleted receives no data, so a caller that needs to
     * know which photo was removed has to keep track of id itself.
     */
    fun deletePhoto(id: String)
    {
        disposables.add(api.deletePhoto(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                view!!.onPhotoDeleted()
            }, {
                if (it is HttpException)
                {
                    try
                    {
                        val errorText: String = it.response().errorBody()!!.string()
                        it.code()
                        view!!.showError(errorText)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        view!!.showError(it.message)
                    }
                }

                else
                    view!!.showError(it.message)
                // Printed for every failure, after the view has been told.
                it.printStackTrace()
            }))
    }
}
