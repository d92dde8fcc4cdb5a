/*
 * Runs the last profile-setup step, where the user writes a bio and picks a square avatar before
 * signup completes. On view creation it asks the presenter for bio and avatar rules, which arrive
 * in showBioAvatarOptions and set the minimum bio length and hint texts. The photo goes through
 * the image picker and then UCrop, and the Finish button checks bio length and photo before
 * sending both as multipart parts through saveBio. submitSignup logs analytics and loads
 * announcements; whether they load or fail, the profile is loaded next, and onProfileLoaded opens
 * MainActivity with the parsed prompts and collected announcements and finishes the activity.
 */
package com.cyrodex.fragments.profile.setup.finishing

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.Kumneger
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.activities.main.MainActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.AnnouncementItem
import com.cyrodex.models.GetAnnouncment
import com.cyrodex.models.GetProfile
import com.cyrodex.models.PromptItem
import com.cyrodex.models.SignupBioAvatarOption
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.Prefs
import com.cyrodex.utilities.SessionManager
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker
import com.yalantis.ucrop.UCrop
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Acts as the FinishingTouchView for a BioPresenter; callbacks that touch views post their work
 * through runOnUiThread.
 */
class FinishingTouchFragment : BaseFragment<BioPresenter<*>>(), FinishingTouchView {
    @Inject
    lateinit var api: AccountOpsApi
    /**
     * Stays 0 until the bio option arrives, so until then any bio, even an empty one, passes the
     * length check.
     */
    private var minBioLength: Int = 0
    private lateinit var bioInfoText: TextView
    private lateinit var avatarInfoText: TextView
    private lateinit var btnSelectPhoto: TextView
    private lateinit var bioEditText: EditText
    private lateinit var avatarImage: ImageView
    private var imagePath: String? = ""
    /**
     * Set to true only after a successful crop, and Finish refuses to submit until then, so
     * imagePath then holds the cropped file's path.
     */
    private var avatarSelected: Boolean = false
    private lateinit var avatarFile: File
    private lateinit var avatarPart: MultipartBody.Part
    /**
     * Passed back to the picker as its preselection and replaced by the picker's result on each
     * pick.
     */
    private lateinit var selectedImages: java.util.ArrayList<Image>
    private lateinit var destinationUri: Uri
    /**
     * Filled by onAnnouncementsLoaded and passed to MainActivity in onProfileLoaded.
     */
    private var announcements = ArrayList<AnnouncementItem>()

    private lateinit var uploadTitleText: TextView

    /**
     * Opens a single-image picker with folders and a camera option; its result returns under
     * Config.RC_PICK_IMAGES to onActivityResult.
     */
    private fun openImagePicker() {
        val builder = ImagePicker.with(this)
        builder.setCameraOnly(false)
        builder.setMultipleMode(false)
        builder.setFolderMode(true)
        builder.setShowCamera(true)
        builder.setSavePath(getString(R.string.app_name))
        builder.setSelectedImages(selectedImages)
        builder.setAlwaysShowDoneButton(true)
        builder.setRequestCode(Config.RC_PICK_IMAGES)
        builder.setKeepScreenOn(true)
        builder.start()
    }

    fun logSignup() {
        Kumneger.instance.logger.logEvent("signup")
        Kumneger.instance.logger.flush()
    }

    fun logSignupFemale() {
        Kumneger.instance.logger.logEvent("signup_female")
        Kumneger.instance.logger.flush()
    }

    fun logSignupMale() {
        Kumneger.instance.logger.logEvent("signup_male")
        Kumneger.instance.logger.flush()
    }

    /**
     * Logs the signup to Firebase and to the app logger, and chooses the gendered event from the
     * stored "male" flag, where a missing flag counts as female. It then starts the
     * announcements-then-profile chain.
     */
    override fun submitSignup() {
        val bundle = Bundle()
        bundle.putString("method", "phone")
        Kumneger.instance.firebaseAnalytics.logEvent("sign_up", bundle)
        logSignup()
        if (Prefs.instance.getBoolean("male", false)) {
            val bundle = Bundle()
            bundle.putString("platform", "android")
            Kumneger.instance.firebaseAnalytics.logEvent("signup_male", bundle)
            logSignupMale()
        } else {
            val bundle = Bundle()
            bundle.putString("platform", "android")
            Kumneger.instance.firebaseAnalytics.logEvent("signup_female", bundle)
            logSignupFemale()
        }
        viewModel.loadAnnouncements()
    }


    /**
     * Runs in two stages: a picker result starts a crop, and a crop result shows the image and
     * marks the avatar as selected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Config.RC_PICK_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                selectedImages =
                    data?.getParcelableArrayListExtra<Image>("ImagePickerImages")!!
                // Only the first image is used, since the picker runs in single mode.
                imagePath = selectedImages.get(0).path

                // Every crop writes to the same fixed file in the cache directory, overwriting the
                // previous one.
                destinationUri = Uri.fromFile(File(activity?.cacheDir, "kumNeger.png"))

                // Forces a 1:1 crop no larger than 1000x1000 pixels; for example, a 3000x2000
                // photo yields at most a 1000x1000 square.
                UCrop.of(Uri.fromFile(File(imagePath!!)), destinationUri)
                    .withMaxResultSize(1000, 1000)
                    .withAspectRatio(1f, 1f)
                    .start((activity as AppCompatActivity?)!!)
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode === Activity.RESULT_OK) {
                val resultUri: Uri? = UCrop.getOutput(data!!)
                imagePath = resultUri?.path
                // Disk and memory caching are skipped because every crop reuses the same file
                // path, so a cached copy would show the previous image.
                Glide.with(activity!!)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .apply(RequestOptions())
                    .into(avatarImage)
                avatarSelected = true
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // A failed crop is only logged; avatarSelected keeps its previous value.
                val cropError: Throwable? = UCrop.getError(data!!)
                cropError?.printStackTrace()
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        val fragmentManager = activity!!.supportFragmentManager
        // Must exist before openImagePicker passes it as the preselection.
        selectedImages = arrayListOf()
        announcements = ArrayList()
        // The presenter is created here, before onCreateView calls loadAvatarOptions on it.
        viewModel = BioPresenter(api, this)
        (activity as QuestionnaireActivity?)?.setStepProgress(4)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_finishing_touch, container, false)

        bioInfoText = view.findViewById(R.id.textView_bioInfo)
        avatarInfoText = view.findViewById(R.id.textView_avatarInfo)
        btnSelectPhoto = view.findViewById(R.id.btn_select_photo)
        bioEditText = view.findViewById(R.id.editText_bio)
        uploadTitleText = view.findViewById(R.id.upload_text_title)

        avatarImage = view.findViewById(R.id.avatar_image)
        avatarImage.setImageDrawable(ImageUtils.getDefaultAvatarDrawable(activity))



        btnSelectPhoto.setOnClickListener { openImagePicker() }
        // Checks bio length first, then the photo; only when both pass is progress shown and the
        // upload built.
        view.findViewById<Button>(R.id.btn_finish).setOnClickListener {
            val bio = bioEditText.text.toString()
            if (bio.length < minBioLength) {
                DialogHelper.instance.showErrorMessage(
                    activity,
                    getString(R.string.alert_bio_length, minBioLength)
                )
            } else if (!avatarSelected) {
                DialogHelper.instance.showErrorMessage(activity, getString(R.string.alert_missing_photo))
            } else {
                (activity as QuestionnaireActivity?)?.showProgress()
                // The avatar goes as a multipart part named "avatar" under the cropped file's
                // name, and the bio goes as a separate request body.
                avatarFile = File(imagePath!!)
                val avatarReqBody = avatarFile.asRequestBody(
                    "image/*".toMediaTypeOrNull()
                )
                avatarPart = MultipartBody.Part.createFormData(
                    "avatar",
                    avatarFile.name,
                    avatarReqBody
                )
                val bioBody = bio.toRequestBody(
                    "application/json; charset=utf-8".toMediaTypeOrNull()
                )
                viewModel.saveBio(bioBody, avatarPart)
            }
        }
        (activity as QuestionnaireActivity?)?.showProgress()
        // The progress shown just above stays visible until showBioAvatarOptions hides it.
        viewModel.loadAvatarOptions()

        return view
    }

    /**
     * Applies only the first "bio" entry and the first "avatar" entry. A null list or a null
     * inside those entries throws a NullPointerException, which is caught and leaves the later
     * fields unset, but progress is still hidden.
     */
    override fun showBioAvatarOptions(options: List<SignupBioAvatarOption?>?) {
        activity?.runOnUiThread {
            try {
                for (i in options!!.indices) {
                    if (options[i]!!.field == "bio") {
                        // This is the minimum that the Finish button enforces.
                        minBioLength = options[i]!!.min!!
                        bioInfoText.text = options[i]!!.info
                        break
                    }
                }
                for (i in options.indices) {
                    if (options[i]!!.field == "avatar") {
                        avatarInfoText.text = options[i]!!.info
                        if (options[i]!!.title != null) {
                            uploadTitleText.text = options[i]!!.title

                        } else {
                            uploadTitleText.text =
                                resources.getString(R.string.finishing_touch_upload_clear_picture_label)

                        }
                        if (options[i]!!.info_color != null) {
                            // info_color is stored without a leading '#', so "FF0000" becomes
                            // "#FF0000"; when it is absent, black is used.
                            avatarInfoText.setTextColor(Color.parseColor("#" + options[i]!!.info_color))
                        } else {
                            avatarInfoText.setTextColor(
                                resources.getColor(
                                    R.color.black
                                )
                            )
                        }
                        break
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            (activity as QuestionnaireActivity?)?.hideProgress()
        }
    }

    /**
     * Saves the profile, turns each prompt list into a PromptItem, then opens MainActivity and
     * finishes this activity.
     */
    override fun onProfileLoaded(profile: GetProfile) {
        activity?.runOnUiThread {
            SessionManager.instance.saveProfile(profile)
            val prompts = ArrayList<PromptItem>()
            for (i in 0 until profile.prompts!!.size) {
                // A list of three entries fills all three fields; any other size uses the first
                // two and an empty third, so [q, a] gives PromptItem(q, a, "").
                if (profile.prompts!![i].size == 3) {
                    prompts.add(
                        PromptItem(
                            profile.prompts!![i][0],
                            profile.prompts!![i][1],
                            profile.prompts!![i][2]
                        )
                    )
                } else {
                    prompts.add(
                        PromptItem(
                            profile.prompts!![i][0],
                            profile.prompts!![i][1],
                            ""
                        )
                    )
                }
            }
            activity?.startActivity(
                Intent(activity, MainActivity::class.java)
                    .putExtra("prompts", prompts)
                    .putExtra("announcements", announcements)
            )

            activity?.finish()
            (activity as QuestionnaireActivity?)?.hideProgress()
        }
    }

    /**
     * Queues each announcement through a UI-thread post, then requests the profile, whose arrival
     * ends the flow.
     */
    override fun onAnnouncementsLoaded(items: List<GetAnnouncment>) {
        activity?.runOnUiThread {
            for (item in items) {
                announcements.add(
                    AnnouncementItem(
                        item.pinned!!,
                        item.level,
                        item.id!!,
                        item.detail,
                        item.title
                    )
                )
            }
        }
        viewModel.loadProfile()
    }

    /**
     * A failure to load announcements does not stop signup; the profile still loads, and
     * MainActivity gets whatever announcements were collected.
     */
    override fun onAnnouncementsFailed() {
        viewModel.loadProfile()
    }

    /**
     * Hides progress and shows the message on the UI thread.
     */
    override fun showError(message: String) {
        activity?.runOnUiThread {
            (activity as QuestionnaireActivity?)?.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
