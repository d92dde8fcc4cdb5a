/*
 * Lets the user edit a profile bio and submit it through a presenter built around the injected
 * AccountOpsApi. Loading is chained: onCreateView shows progress and calls loadBio, showBio fills
 * the field and then asks for loadBioOptions, and showBioOptions records the minimum length and
 * hides progress. The update button checks the text against that minimum before calling updateBio.
 * onUpdateSuccess closes the activity, and showError hides progress and shows any message.
 */
package com.cyrodex.fragments.profile.update.bio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.BioOption
import com.cyrodex.models.GetBio
import com.cyrodex.utilities.DialogHelper
import javax.inject.Inject

class UpdateBioFragment: BaseFragment<UpdateBioPresenter<*>>(), UpdateBioView {
    /**
     * Stays 0 until bio options arrive, so any text, even empty, passes the length check before
     * then.
     */
    private var minLength: Int = 0
    private lateinit var editText_bio: EditText
    private lateinit var buttonBack: ImageView

    @Inject
    lateinit var api: AccountOpsApi

    override fun showBioOptions(bioOptions: List<BioOption?>?) {
        activity?.runOnUiThread {
            // A null list, entry or min throws and is caught, leaving minLength at its previous
            // value; progress is still hidden afterwards.
            try {
                // The minimum bio length is taken from the "bio" option
                for (bioOption in bioOptions!!){
                    if (bioOption!!.field == "bio") {
                        minLength = bioOption.min!!
                        break
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            (activity as CommonActivity?)?.hideProgress()
        }
    }

    override fun onUpdateSuccess(){
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is built, since api is lateinit and is passed to
        // it.
        Kumneger.component.inject(this)
        val fragmentManager = activity!!.supportFragmentManager
        viewModel =
            UpdateBioPresenter<UpdateBioView>(
                api,
                this
            )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_update_bio, container, false)
        val textViewBioInfo: TextView = rootView.findViewById(R.id.textView_bioInfo)

        editText_bio = rootView.findViewById(R.id.editText_bio)
        buttonBack = rootView.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }
        rootView.findViewById<View>(R.id.btn_update).setOnClickListener {
            val bio = editText_bio.text.toString()
            // Example: with minLength 10, a 7-character bio shows the error dialog and nothing is
            // sent.
            if (bio.length < minLength) {
                DialogHelper.showErrorMessage(activity, getString(R.string.alert_bio_length, minLength))
            } else {
                (activity as CommonActivity?)?.showProgress()
                viewModel.updateBio(bio)
            }
        }
        (activity as CommonActivity?)?.showProgress()
        viewModel.loadBio()
        return rootView
    }

    override fun showBio(bioInfo: GetBio?) {
        val bio = bioInfo?.bio
        // An empty or null bio leaves the field untouched, but options are loaded either way;
        // progress stays visible until showBioOptions or showError.
        if (!bio.isNullOrEmpty()) {
            activity?.runOnUiThread {
                editText_bio.setText(bio)
            }
        }
        viewModel.loadBioOptions()
    }

    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            if (message != null) {
                DialogHelper.showErrorMessage(activity, message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
