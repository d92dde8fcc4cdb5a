/*
 * Lists the callbacks a presenter calls on the gallery screen: avatar and gallery load results,
 * confirmations of upload, add and delete, and error messages.
 */
package com.cyrodex.gallery

import com.cyrodex.base.BaseView
import com.cyrodex.models.AddPhoto
import com.cyrodex.models.GetAvatar
import com.cyrodex.models.GetMyGallery

interface GalleryView : BaseView {
    fun showError(message:String?)

    fun onAvatarLoaded(avatarData: GetAvatar?)
    fun onUploadError(message:String?)

    fun onAvatarUpdated()

    fun onGalleryLoaded(loaded: List<GetMyGallery>?)
    fun onPhotoDeleted()
    fun onPhotoAdded(photo: AddPhoto?)
}
