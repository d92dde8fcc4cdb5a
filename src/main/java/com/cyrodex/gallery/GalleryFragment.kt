/*
 * Shows the user's avatar and a two-column grid of gallery photos, and lets the user replace the
 * avatar, add photos and delete them. Loading runs as a chain: onCreateView shows progress and
 * asks the presenter for the avatar, onAvatarLoaded then requests the gallery, and onGalleryLoaded
 * fills the shared list and hides progress. A new image goes through the picker, then a square
 * crop, then a multipart upload whose form field depends on which button opened the picker.
 * Presenter callbacks do their view work inside runOnUiThread, and that work is skipped when the
 * fragment has no activity.
 */
package com.cyrodex.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.events.EventBus
import com.cyrodex.events.UpdateEvent
import com.cyrodex.models.AddPhoto
import com.cyrodex.models.GetAvatar
import com.cyrodex.models.GetMyGallery
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker
import com.yalantis.ucrop.UCrop
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.model.Config
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import javax.inject.Inject

class GalleryFragment : BaseFragment<ProfilePhotoPresenter<*>>(), GalleryView {
    @Inject
    lateinit var api: AccountOpsApi
    /**
     * Records which button opened the picker. onActivityResult reads it to choose the upload
     * field, and onAvatarLoaded reads it to decide whether to load the gallery.
     */
    private var uploadingAvatar: Boolean = false
    private var uploadingPhoto: Boolean = false
    private var imagePath: String? = null
    /**
     * Holds the last picker result, which is passed back to the picker so the previous choice
     * shows as selected.
     */
    private lateinit var images: ArrayList<Image>
    /**
     * Points to a fixed file name in the cache directory, so each crop overwrites the previous
     * one.
     */
    private lateinit var destinationUri: Uri
    private var avatar: GetAvatar? = null
    private lateinit var avatarImage: ImageView
    /**
     * The adapter reads this same list object, and onGalleryLoaded replaces its contents in place,
     * so reassigning it would leave the adapter showing the old list.
     */
    private var galleries: MutableList<GetMyGallery>? = null
    private var adapter: GalleryAdapter? = null
    private lateinit var buttonBack: ImageView
    private lateinit var options: RequestOptions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before the presenter is built, because the presenter takes api.
        Kumneger.component.inject(this)
        setViewModel(ProfilePhotoPresenter<GalleryView>(api, this))
        images = ArrayList()
        options = RequestOptions()
            .centerCrop()
            .placeholder(ImageUtils.placeholder(context))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH)
        galleries = ArrayList()
        adapter = GalleryAdapter(galleries)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_gallery, container, false)
        avatarImage = v.findViewById(R.id.avatar_image)
        avatarImage.setImageDrawable(ImageUtils.placeholder(activity))
        val galleryView: RecyclerView = v.findViewById(R.id.gallery_view)
        galleryView.setHasFixedSize(true)
        val layoutManager: LinearLayoutManager = GridLayoutManager(activity, 2)
        galleryView.setLayoutManager(layoutManager)
        galleryView.setNestedScrollingEnabled(false)
        galleryView.setAdapter(adapter)

        // Setting the flags after starting the picker is enough, because the pick only comes back
        // later in onActivityResult.
        v.findViewById<View>(R.id.layout_add_photo).setOnClickListener {
            openImagePicker()
            uploadingPhoto = true
            uploadingAvatar = false
        }
        v.findViewById<View>(R.id.btn_change_photo).setOnClickListener {
            openImagePicker()
            uploadingAvatar = true
            uploadingPhoto = false
        }
        buttonBack = v.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }

        (activity as CommonActivity?)?.showProgress()
        // The progress shown above stays until onGalleryLoaded or an error callback hides it.
        viewModel.loadAvatar()


        return v
    }

    private fun openImagePicker() {
        val imagePicker = ImagePicker.with(this)
        imagePicker.setCameraOnly(false)
        imagePicker.setMultipleMode(false)
        imagePicker.setFolderMode(true)
        imagePicker.setShowCamera(true)
        imagePicker.setSavePath(getString(R.string.app_name))
        // Passes the previous result back so the earlier pick appears selected.
        imagePicker.setSelectedImages(images)
        imagePicker.setAlwaysShowDoneButton(true)
        imagePicker.setRequestCode(Config.RC_PICK_IMAGES)
        imagePicker.setKeepScreenOn(true)
        imagePicker.start()
    }

    override fun onUploadError(message: String?) {
        activity?.runOnUiThread {
            uploadingAvatar = false
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    /**
     * After a delete the whole gallery is reloaded, so the grid refreshes and progress is hidden.
     */
    override fun onPhotoDeleted() {
        activity?.runOnUiThread {
            viewModel.loadGallery()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked image is cropped to a square before it is uploaded
        if (requestCode == Config.RC_PICK_IMAGES && resultCode == Activity.RESULT_OK) {
            // Multiple mode is off, so only the first image is used. A missing result list throws.
            images = data?.getParcelableArrayListExtra<Image>("ImagePickerImages") ?: throw NullPointerException()

            imagePath = images[0].path

            destinationUri = Uri.fromFile(
                File(
                    (activity?:throw NullPointerException()).cacheDir,
                    "kumNeger.png"
                )
            )

            // Caps the crop result at 1000 by 1000 pixels.
            UCrop.of(Uri.fromFile(File(imagePath ?: throw NullPointerException())), destinationUri)
                .withMaxResultSize(1000, 1000)
                .withAspectRatio(1F, 1F)
                .start(activity as AppCompatActivity? ?: throw NullPointerException())

        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            val resultUri = UCrop.getOutput(data?: throw NullPointerException())
            imagePath = resultUri?.path

            val file = File(imagePath ?: throw NullPointerException())
            val body: MultipartBody.Part?
            (activity as CommonActivity?)?.showProgress()
            // When uploadingPhoto is set, the file is sent as "image" through addPhoto. Otherwise
            // it is sent as "avatar". uploadingAvatar stays set until onAvatarUpdated or
            // onUploadError clears it.
            if (uploadingPhoto) {
                body = MultipartBody.Part.createFormData("image",  file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))

                uploadingPhoto = false
                viewModel.addPhoto(body)
            } else {
                body = MultipartBody.Part.createFormData("avatar",  file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
                viewModel.uploadAvatar(body)
            }

        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            // A crop error is only logged. No progress was shown before this point, so there is
            // nothing to hide.
            val cropError = UCrop.getError(data?:throw NullPointerException())
            cropError?.printStackTrace()
        }
    }

    override fun onAvatarUpdated() {
        activity?.runOnUiThread {
            // Other listeners learn the avatar changed before it is reloaded. Because
            // uploadingAvatar is cleared first, the reload in onAvatarLoaded also refreshes the
            // gallery.
            EventBus.post(UpdateEvent("avatar_updated"))
            (activity as CommonActivity?)?.hideProgress()
            uploadingAvatar = false
            (activity as CommonActivity?)?.showProgress()
            viewModel.loadAvatar()
        }
    }

    override fun onAvatarLoaded(avatarData: GetAvatar?) {
        activity?.runOnUiThread {
            avatar = avatarData ?: throw NullPointerException()
            Glide.with(activity ?: throw NullPointerException()).load(avatar?.avatar).apply(options).into(avatarImage)
        }
        // This check runs outside the runOnUiThread block, on the calling thread. The gallery is
        // fetched only when no avatar upload is pending.
        if (!uploadingAvatar) {
            viewModel.loadGallery()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onGalleryLoaded(loaded: List<GetMyGallery>?) {
        activity?.runOnUiThread {
            // Clears and refills the list the adapter holds, then notifies it, so the grid shows
            // exactly the loaded items. A null result throws.
            galleries?.clear()
            galleries?.addAll(loaded ?: throw NullPointerException())
            adapter?.notifyDataSetChanged()
            (activity as CommonActivity?)?.hideProgress()
        }
    }

    override fun onPhotoAdded(photo: AddPhoto?) {
        activity?.runOnUiThread {
            viewModel.loadGallery()
        }
    }

    inner class GalleryAdapter(private val items: List<GetMyGallery>?) :
        RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_gallery, parent, false)
            return GalleryViewHolder(view)
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            // items must be non-null here, since getItemCount and this method both assert it.
            holder.bind(items!![position])
            holder.deleteButton.setOnClickListener {
                (activity as CommonActivity?)?.showProgress()
                // Sends the item's id as a string. onPhotoDeleted then reloads the gallery.
                viewModel.deletePhoto(items[position]?.id.toString())
            }
        }

        override fun getItemCount(): Int {
            return items!!.size
        }

        override fun getItemViewType(position: Int): Int {
            // Returning the position gives each position its own view type, so a holder is only
            // reused for the same position.
            return position
        }

        inner class GalleryViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
            private val galleryImage: ImageView
            private val flaggedIcon: ImageView
            val deleteButton: TextView

            init {
                itemView.setOnClickListener(this)

                galleryImage = itemView.findViewById<View>(R.id.gallery_image) as ImageView
                flaggedIcon = itemView.findViewById<View>(R.id.flagged_icon) as ImageView
                this.deleteButton = itemView.findViewById<View>(R.id.btn_delete_photo) as TextView

                // Shows the placeholder until bind loads the real image.
                galleryImage.setImageDrawable(ImageUtils.placeholder(activity))
            }

            fun bind(gallery: GetMyGallery?) {
                // Uses default RequestOptions rather than the fragment's centerCrop options. A
                // null flagged value throws, and the flag icon is visible only when flagged is
                // true.
                Glide.with(activity ?: throw NullPointerException()).load(gallery?.resizedImage).apply(RequestOptions()).into(galleryImage)
                val flagged = gallery?.flagged?: throw NullPointerException()
                flaggedIcon.setVisibility(if (flagged) View.VISIBLE else View.GONE)
            }

            override fun onClick(view: View) {
            }
        }
    }

}
