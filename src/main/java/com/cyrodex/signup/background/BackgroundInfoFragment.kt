/*
 * Runs the signup step where the user picks education, employment, occupation and where they grew
 * up from four spinners, then sends the four chosen values to the presenter. onCreate injects the
 * api, builds the presenter with this fragment as its view and marks questionnaire step 3.
 * onCreateView puts a default entry at index 0 of each label/value list pair, wires the spinners
 * and the Next button, and then asks the presenter to load options. showOptions appends server
 * choices to those lists and builds each spinner adapter from the labels. showFinishingTouch swaps
 * in the finishing fragment, and showError reports a failure.
 */
package com.cyrodex.signup.background

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.FragmentManager
import com.cyrodex.Kumneger
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.profile.setup.finishing.FinishingTouchFragment
import com.cyrodex.models.SignupBackgroundOption
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import javax.inject.Inject

class BackgroundInfoFragment : BaseFragment<SignupBackgroundPresenter<*>>(), BackgroundInfoView {

    /**
     * Holds the activity's support fragment manager; showFinishingTouch uses it to replace this
     * screen.
     */
    private lateinit var fragManager: FragmentManager
    @Inject lateinit var api: AccountOpsApi

    private lateinit var spinnerEducation: Spinner
    private lateinit var spinnerEmployment: Spinner
    private lateinit var spinnerOccupation: Spinner
    private lateinit var spinnerGrewUpIn: Spinner

    private var cache: HashMap<Int, View>? = null

    /**
     * Each Labels/Values pair grows in lockstep, so the label shown at spinner position i maps to
     * the value at index i of the matching Values list.
     */
    private val educationLabels = java.util.ArrayList<String>()
    private val educationValues = java.util.ArrayList<String>()

    private val employmentLabels = java.util.ArrayList<String>()
    private val employmentValues = java.util.ArrayList<String>()

    private val occupationLabels = java.util.ArrayList<String>()
    private val occupationValues = java.util.ArrayList<String>()

    private val grewUpValues = java.util.ArrayList<String>()
    private val grewUpLabels = java.util.ArrayList<String>()

    /**
     * These start empty, so Next shows the missing-info error until each spinner has reported a
     * selection.
     */
    private var educationValue = ""
    private var employmentValue = ""
    private var occupationValue = ""
    private var grewUpValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the presenter is built on the next lines, because reading
        // the lateinit api earlier would throw.
        Kumneger.component.inject(this)
        // The !! throws if the fragment is not attached to an activity.
        fragManager = activity!!.supportFragmentManager
        viewModel = SignupBackgroundPresenter<BackgroundInfoView>(api, this)
        (activity as QuestionnaireActivity?)?.setStepProgress(3)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Does not save state.
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_background_info, container, false)

        (activity as QuestionnaireActivity?)?.showProgress()

        spinnerEducation = view.findViewById(R.id.spinner_education)
        spinnerEmployment = view.findViewById(R.id.spinner_employment)
        spinnerOccupation = view.findViewById(R.id.spinner_occupation)
        spinnerGrewUpIn = view.findViewById(R.id.spinner_grewup)

        // Tapping the text label opens the dropdown of its spinner.
        view.findViewById<View>(R.id.label_spinner_education).setOnClickListener { spinnerEducation.performClick() }
        view.findViewById<View>(R.id.label_spinner_employment).setOnClickListener { spinnerEmployment.performClick() }
        view.findViewById<View>(R.id.label_spinner_occupation).setOnClickListener { spinnerOccupation.performClick() }
        view.findViewById<View>(R.id.label_spinner_grewup).setOnClickListener { spinnerGrewUpIn.performClick() }

        // The default entry takes index 0 of both lists before showOptions appends choices from 1
        // onward, which keeps label and value positions aligned.
        educationLabels.add(getString(R.string.spinner_default_label))
        educationValues.add(getString(R.string.spinner_default_value))

        employmentLabels.add(getString(R.string.spinner_default_label))
        employmentValues.add(getString(R.string.spinner_default_value))

        occupationLabels.add(getString(R.string.spinner_default_label))
        occupationValues.add(getString(R.string.spinner_default_value))

        grewUpLabels.add(getString(R.string.spinner_default_label))
        grewUpValues.add(getString(R.string.spinner_default_value))

        spinnerEducation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // pos is a valid index because the adapter is built from educationLabels, which
                // has the same length as educationValues.
                educationValue = educationValues[pos]
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        spinnerEmployment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                employmentValue = employmentValues[pos]
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        spinnerOccupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                occupationValue = occupationValues[pos]
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        spinnerGrewUpIn.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                grewUpValue = grewUpValues[pos]
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            // For example, if the server sent no occupation option, that spinner never gets an
            // adapter, occupationValue stays empty and only the error dialog appears, with no
            // request sent.
            if (educationValue.isEmpty() || employmentValue.isEmpty() || occupationValue.isEmpty() || grewUpValue.isEmpty()) {
                DialogHelper.instance.showErrorMessage(activity, getString(R.string.alert_missing_info))
            } else {
                (activity as QuestionnaireActivity?)?.showProgress()
                // The progress shown here is hidden again by showFinishingTouch or showError.
                viewModel.submitSignup(educationValue, employmentValue, occupationValue, grewUpValue)
            }
        }

        // Options are requested only after the defaults and listeners are in place, so appended
        // choices land after index 0.
        viewModel.loadBackgroundOptions()
        return view
    }


    override fun showFinishingTouch() {
        // Callbacks may arrive off the main thread. Handler().post queues the transaction as a
        // later main-looper message, so hideProgress below runs before the fragment swap.
        activity?.runOnUiThread {
            Handler().post {
                val finishingTouchFragment = FinishingTouchFragment()
                val transaction = fragManager.beginTransaction()
                // The transaction is not added to the back stack, so Back does not return to this
                // screen.
                transaction.replace(R.id.frameContainer, finishingTouchFragment, "FinishingTouchFragment")
                transaction.commit()
            }

            (activity as QuestionnaireActivity?)?.hideProgress()
        }
    }

    /**
     * For each of the four field names, only the first option whose field matches is used. Its
     * choices are appended to the matching lists, and that spinner's adapter is built from the
     * labels.
     */
    override fun showOptions(options: List<SignupBackgroundOption>) {
        activity?.runOnUiThread {
            try {
                // Each choice holds the value at index 0 and the label at index 1.
                for (option in options) {
                    if (option.field == "education") {
                        // The !! throws NullPointerException when choices or a single choice is
                        // null. That exception is caught below, and the fields not yet processed
                        // stay without adapters.
                        option.choices!!.forEach {
                            educationValues.add(it!![0])
                            educationLabels.add(it[1])
                        }
                        spinnerEducation.adapter = ImageUtils.createAdapter(activity, educationLabels)
                        // break stops at the first match, so a repeated field does not append its
                        // choices twice.
                        break
                    }
                }

                for (option in options) {
                    if (option.field == "employment") {
                        option.choices!!.forEach {
                            employmentValues.add(it!![0])
                            employmentLabels.add(it[1])
                        }
                        spinnerEmployment.adapter = ImageUtils.createAdapter(activity, employmentLabels)
                        break
                    }
                }

                for (option in options) {
                    if (option.field == "occupation") {
                        option.choices!!.forEach {
                            occupationValues.add(it!![0])
                            occupationLabels.add(it[1])
                        }
                        spinnerOccupation.adapter = ImageUtils.createAdapter(activity, occupationLabels)
                        break
                    }
                }

                for (option in options) {
                    if (option.field == "grew_up") {
                        option.choices!!.forEach {
                            grewUpValues.add(it!![0])
                            grewUpLabels.add(it[1])
                        }
                        spinnerGrewUpIn.adapter = ImageUtils.createAdapter(activity, grewUpLabels)
                        break
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            (activity as QuestionnaireActivity?)?.hideProgress()
        }
    }

    override fun showError(message: String) {
        activity?.runOnUiThread {
            (activity as QuestionnaireActivity?)?.hideProgress()
            // Progress is hidden before the dialog so the spinner overlay does not stay behind the
            // error.
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }

    override fun releaseViews() {
        // Called from onDestroyView, after the superclass has torn down the view.
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
