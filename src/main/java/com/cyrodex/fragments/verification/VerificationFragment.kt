/*
 * Loads the user's verification status and lets them submit a text, an image, or both. onCreate
 * injects the api and builds a VerificationPresenter with this fragment as its view. onCreateView
 * binds the widgets, wires the submit and attach buttons, shows progress and requests the status.
 * The picker result stores the chosen image path and sets imageSelected, and submit uses that flag
 * to choose between a multipart upload and a text-only request. Each view callback hides progress
 * on the UI thread. A status that is not requested, or a suspension, replaces this screen with
 * SuspendedFragment in frameContainer.
 */
package com.cyrodex.fragments.verification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.suspended.ui.SuspendedFragment
import com.cyrodex.models.GetVerification
import com.cyrodex.utilities.DialogHelper
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import javax.inject.Inject

class VerificationFragment : BaseFragment<VerificationPresenter<*>>(), VerificationView {

    private lateinit var file: File
    private lateinit var images: ArrayList<Image>
    /**
     * This becomes true once a picked image comes back, and nothing sets it false again.
     */
    private var imageSelected = false
    private lateinit var filePart: MultipartBody.Part

    private lateinit var editText_info: EditText
    /**
     * This stays empty until the picker returns a result. It is only read after imageSelected is
     * true.
     */
    private var imagePath: String? = ""
    private lateinit var imageView_verification: ImageView
    private lateinit var layoutVerification: LinearLayout
    private lateinit var textView_verificationRequired: TextView
    private lateinit var fragManager: FragmentManager

    @Inject
    lateinit var api: AccountOpsApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this@VerificationFragment)
        // This uses the activity's manager because the replacement targets the activity's
        // frameContainer.
        fragManager = activity!!.supportFragmentManager
        images = ArrayList()
        viewModel = VerificationPresenter<VerificationView>(api, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved on purpose
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_verification, container, false)

        editText_info = rootView.findViewById(R.id.editText_verification)
        textView_verificationRequired = rootView.findViewById(R.id.textView_verification)
        imageView_verification = rootView.findViewById(R.id.image_verification)
        layoutVerification = rootView.findViewById(R.id.layout_verification)

        rootView.findViewById<View>(R.id.btn_submit).setOnClickListener {
            val text = editText_info.text.toString()
            // With empty text and no image, the tap does nothing. With an image but empty text,
            // the multipart request still goes out with an empty text part.
            if (text.isNotEmpty() || imageSelected) {
                if (imageSelected) {
                    (activity as CommonActivity?)?.showProgress()
                    file = File(imagePath!!)
                    val reqFile = file.asRequestBody("image/*".toMediaType())
                    filePart = MultipartBody.Part.createFormData("verification_image", file.name, reqFile)

                    // The plain user text is labelled application/json in the request.
                    val dataTextBody = text.toRequestBody("application/json; charset=utf-8".toMediaType())

                    viewModel.submitVerification(dataTextBody, filePart)
                } else {
                    (activity as CommonActivity?)?.showProgress()
                    viewModel.submitVerificationText(text)
                }
            }
        }
        rootView.findViewById<View>(R.id.btn_attach).setOnClickListener {
            launchImagePicker()

        }
        (activity as CommonActivity?)?.showProgress()
        // Progress is shown just above, and whichever view callback answers this load hides it
        // again.
        viewModel.loadVerification()

        return rootView
    }

    private fun launchImagePicker() {
        // Set up the picker builder with the current selection, then open it
        val imagePicker = ImagePicker.with(this)
        imagePicker.setCameraOnly(false)
        imagePicker.setMultipleMode(false)
        imagePicker.setFolderMode(true)
        imagePicker.setShowCamera(true)
        imagePicker.setSavePath(getString(R.string.app_name))
        // Passing the current list makes the picker reopen with the previous choice marked.
        imagePicker.setSelectedImages(images)
        imagePicker.setAlwaysShowDoneButton(true)
        // This request code is what onActivityResult matches before reading the picked images.
        imagePicker.setRequestCode(Config.RC_PICK_IMAGES)
        imagePicker.setKeepScreenOn(true)
        imagePicker.start()
    }

    override fun showVerificationResult(verification: GetVerification) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            // requested must be non-null. If true, the server message and submission form are
            // shown. If false, the screen is replaced by SuspendedFragment carrying that message.
            if (verification.requested!!) {
                textView_verificationRequired.text = verification.message
                layoutVerification.visibility = View.VISIBLE
            } else {
                // Posting defers the fragment swap to a later turn of the main looper, after the
                // current callback returns.
                Handler().post {
                    val args = Bundle()
                    args.putString("message", verification.message)
                    val fragment = SuspendedFragment()
                    fragment.arguments = args
                    val fragmentTransaction = fragManager.beginTransaction()
                    fragmentTransaction.replace(R.id.frameContainer, fragment, "SuspendedFragment")
                    // Allows state loss, so an answer arriving after the activity saved its state
                    // (app in the background) does not throw.
                    fragmentTransaction.commitAllowingStateLoss()
                }
            }
        }
    }

    override fun showSuspendedScreen() {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            Handler().post {
                // No arguments are set here, so SuspendedFragment keeps its layout's default text.
                val fragment = SuspendedFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(R.id.frameContainer, fragment, "SuspendedFragment")
                fragmentTransaction.commitAllowingStateLoss()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Config.RC_PICK_IMAGES && resultCode == Activity.RESULT_OK) {
            // The result list is read from the "ImagePickerImages" extra. A missing intent or list
            // throws here.
            images = data?.getParcelableArrayListExtra<Image>("ImagePickerImages")!!
            // Multiple mode is off in the picker, so only the first image is used.
            imagePath = images[0].path
            Glide.with(activity!!).load(imagePath).apply(RequestOptions()).into(imageView_verification!!)
            // The preview is hidden until an image has been picked.
            imageView_verification.visibility = View.VISIBLE
            imageSelected = true
        }
    }

    override fun showError(error: String?) {
        if (activity != null) {
            activity?.runOnUiThread {
                (activity as CommonActivity?)?.hideProgress()
                // A null error only hides the progress, with no dialog.
                if (error != null) {
                    DialogHelper.showErrorMessage(activity, error)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
