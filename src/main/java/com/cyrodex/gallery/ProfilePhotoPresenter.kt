package com.cyrodex.gallery

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel
import h.z

/**
 * Every callback dereferences view with !!, so view must be non-null whenever any request here
 * completes or fails. Otherwise the callback throws.
 */
class ProfilePhotoPresenter<I : GalleryView> constructor(private val api: AccountOpsApi, private val view: GalleryView?) :
    BaseViewModel<I>()
{
    /**
     * Avatar upload failures go to onUploadError rather than showError, so the view can handle
     * them apart from other gallery errors.
     */
    fun uploadAvatar(file: z.c)
    {
        disposables.c(api.uploadAvatar(file)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a({
                view!!.onAvatarUpdated()
            }, {
                // For an HTTP failure the view gets the string read from the exception. If any
                // step of that read throws, including a !! on a null, the catch sends the
                // exception's message instead.
                if (it is HttpException)
                {
                    try
                    {
                        val mstring: String = it.c().c()!!.e()
                        it.a()
                        view!!.onUploadError(mstring)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                        view!!.onUploadError(it.message)
                    }
                }

                else
                    view!!.onUploadError(it.message)
                // The stack trace is printed only after the view has been notified, on every
                // failure path.
                it.printStackTrace()
            }))
    }

    fun loadAvatar()
    {
        disposables.c(api.getAvatar()
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a({
                view!!.onAvatarLoaded(it)
            }, {
                // Only HttpException failures reach the view here. Any other error is just
                // printed.
                if (it is HttpException)
                {
                    try
                    {
                        val mstring: String = it.c().c()!!.e()
                        it.a()
                        view!!.showError(mstring)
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

    fun loadGallery()
    {
        disposables.c(api.getMyGallery()
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a({
                view!!.onGalleryLoaded(it)
            }, {
                // As in loadAvatar, non-HTTP failures never reach the view and are only printed.
                if (it is HttpException)
                {
                    try
                    {
                        val mstring: String = it.c().c()!!.e()
                        it.a()
                        view!!.showError(mstring)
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
     * Errors from adding a photo go through showError, like the loading calls, not through
     * onUploadError.
     */
    fun addPhoto(file: z.c)
    {
        disposables.c(api.uploadPhoto(file)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a({
                view!!.onPhotoAdded(it)
            }, {
                if (it is HttpException)
                {
                    try
                    {
                        val mstring: String = it.c().c()!!.e()
                        it.a()
                        view!!.showError(mstring)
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

    fun deletePhoto(id: String)
    {
        disposables.c(api.updatePhoto(id)
            .b(g.a.u.b.a())
            .a(g.a.o.b.a.a())
            .a(g.a.u.b.b())
            .a({
                view!!.onLoadFailed()
            }, {
                if (it is HttpException)
                {
                    try
                    {
                        val mstring: String = it.c().c()!!.e()
                        it.a()
                        view!!.showError(mstring)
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
}
