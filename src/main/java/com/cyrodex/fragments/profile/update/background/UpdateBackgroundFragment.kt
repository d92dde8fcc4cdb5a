/*
 * Lets the user edit four background fields (education, employment, occupation and where they grew
 * up) with spinners, and saves them through BackgroundPresenter. Loading runs as a chain.
 * onCreateView shows progress and calls loadBackgroundInfo. The presenter answers with
 * showBackgroundInfo, which stores the current values and calls loadOptions. showOptions then
 * fills each spinner and preselects the stored value. Each spinner shows names but records the
 * code at the same index in a parallel list, and the update button sends the four codes. Results
 * come back through onSaveSuccess, which closes the activity, or through showError; both of these,
 * like showOptions, post their work to the UI thread.
 */
package com.cyrodex.fragments.profile.update.background

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.BackgroundInfoOptions
import com.cyrodex.models.GetBackgroundInfo
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import javax.inject.Inject

class UpdateBackgroundFragment : BaseFragment<BackgroundPresenter<*>>(), BackgroundView {

    /**
     * Filled by the inject call in onCreate, which must run before the presenter is built from it.
     */
    @Inject lateinit var api: AccountOpsApi

    private lateinit var spinnerEducation: Spinner
    private lateinit var spinnerEmployment: Spinner
    private lateinit var spinnerOccupation: Spinner
    private lateinit var spinnerGrewUpIn: Spinner
    private lateinit var buttonBack: ImageView

    /**
     * Current values from the server. showBackgroundInfo sets it before options are requested, and
     * showOptions reads it to preselect each spinner.
     */
    private var info: GetBackgroundInfo? = null

    /**
     * Parallel lists per field: the names feed the spinner adapter and the codes are what gets
     * saved, so index i of one list matches index i of the other. They are only ever appended to.
     */
    private val educationNames = arrayListOf<String>()
    private val educationCodes = arrayListOf<String>()
    private val employmentNames = arrayListOf<String>()
    private val employmentCodes = arrayListOf<String>()
    private val occupationNames = arrayListOf<String>()
    private val occupationCodes = arrayListOf<String>()
    private val grewUpCodes = arrayListOf<String>()
    private val grewUpNames = arrayListOf<String>()

    /**
     * Selected codes. An empty string means nothing is chosen yet and keeps the update button from
     * sending.
     */
    private var educationSelection: String? = ""
    private var employmentSelection: String? = ""
    private var occupationSelection: String? = ""
    private var grewUpSelection: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Kumneger.component.inject(this)
        activity!!.supportFragmentManager
        // The presenter reports back to this fragment through the BackgroundView callbacks below.
        viewModel = BackgroundPresenter<BackgroundView>(api, this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_update_background_info, container, false)

        spinnerEducation = view.findViewById(R.id.spinner_education)
        spinnerEmployment = view.findViewById(R.id.spinner_employment)
        spinnerOccupation = view.findViewById(R.id.spinner_occupation)
        spinnerGrewUpIn = view.findViewById(R.id.spinner_grewup)

        // Tapping a label opens its spinner's dropdown, as if the spinner itself had been tapped.
        view.findViewById<View>(R.id.label_spinner_education).setOnClickListener { v -> spinnerEducation.performClick() }
        view.findViewById<View>(R.id.label_spinner_employment).setOnClickListener { v -> spinnerEmployment.performClick() }
        view.findViewById<View>(R.id.label_spinner_occupation).setOnClickListener { v -> spinnerOccupation.performClick() }
        view.findViewById<View>(R.id.label_spinner_grewup).setOnClickListener { v -> spinnerGrewUpIn.performClick() }

        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener { v -> activity?.onBackPressed() }

        spinnerEducation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the codes list directly. This works because the adapter was
                // built from the names list, which grows in step with the codes.
                educationSelection = educationCodes[position]

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spinnerEmployment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                employmentSelection = employmentCodes[position]

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spinnerOccupation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                occupationSelection = occupationCodes[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spinnerGrewUpIn.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                grewUpSelection = grewUpCodes[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Sends only when all four codes are non-empty; otherwise an error dialog is shown and no
        // request is made.
        view.findViewById<View>(R.id.btn_update).setOnClickListener { v ->

            if (!educationSelection!!.isEmpty() && !employmentSelection!!.isEmpty()
                    && !occupationSelection!!.isEmpty() && !grewUpSelection!!.isEmpty()) {

                (activity as CommonActivity?)?.showProgress()
                // Codes, not display names, are sent. The progress shown just above is hidden by
                // onSaveSuccess or showError.
                viewModel.saveBackground(educationSelection, employmentSelection, occupationSelection, grewUpSelection)
            } else {
                DialogHelper.instance.showErrorMessage(activity, getString(R.string.alert_missing_info))
            }
        }

        (activity as CommonActivity?)?.showProgress()
        // Starts the load chain. The progress shown above is hidden when showOptions finishes or
        // when showError runs.
        viewModel.loadBackgroundInfo()
        return view
    }

    /**
     * Finishes the whole host activity, so a successful save closes the screen.
     */
    override fun onSaveSuccess() {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            activity?.finish()
        }
    }

    override fun showOptions(options: List<BackgroundInfoOptions>) {
        activity?.runOnUiThread {

            // a missing value stops filling the remaining spinners; the error is only logged
            try {
                // Each of the four passes scans the whole options list for its own field, so the
                // order of fields in the list does not matter. The break keeps only the first
                // entry found for a field.
                for (option in options!!) {
                    if (option!!.field == "education") {
                        for (choice in option.choices!!) {
                            // Each choice is read as [code, name], so it needs at least two
                            // entries. Only a NullPointerException is caught, so a shorter choice
                            // throws out of this block. Codes and names grow in step, so spinner
                            // position i maps to codes[i].
                            educationCodes.add(choice!![0])
                            educationNames.add(choice[1])
                        }

                        // The adapter lists the names, while the selection records the code at the
                        // same index.
                        spinnerEducation.adapter = ImageUtils.createAdapter(activity, educationNames)

                        // Example: with codes [b, m] and names [Bachelor, Master], a stored
                        // education of m selects position 1 and sets educationSelection to m. A
                        // null stored value leaves the choice to the spinner.
                        if (info!!.education != null) {
                            educationSelection = info!!.education
                            // There is no break in this loop, so if codes repeat, the last match
                            // is selected.
                            for (i in 0 until educationCodes.size) {
                                if (educationSelection == educationCodes[i]) {
                                    spinnerEducation.setSelection(i)
                                }
                            }
                        }
                        break
                    }
                }

                // Same steps as for education, applied to the employment field.
                for (option in options) {
                    if (option!!.field == "employment") {
                        for (choice in option.choices!!) {
                            employmentCodes.add(choice!![0])
                            employmentNames.add(choice[1])
                        }

                        spinnerEmployment.adapter = ImageUtils.createAdapter(activity, employmentNames)

                        if (info!!.employment != null) {
                            employmentSelection = info!!.employment
                            for (i in 0 until employmentCodes.size) {
                                if (employmentSelection == employmentCodes[i]) {
                                    spinnerEmployment.setSelection(i)
                                }
                            }
                        }
                        break
                    }
                }

                for (option in options) {
                    if (option!!.field == "occupation") {
                        for (choice in option.choices!!) {
                            occupationCodes.add(choice!![0])
                            occupationNames.add(choice[1])
                        }

                        spinnerOccupation.adapter = ImageUtils.createAdapter(activity, occupationNames)

                        if (info!!.occupation != null) {
                            occupationSelection = info!!.occupation
                            for (i in 0 until occupationCodes.size) {
                                if (occupationSelection == occupationCodes[i]) {
                                    spinnerOccupation.setSelection(i)
                                }
                            }
                        }
                        break
                    }
                }

                // The grew_up field fills the last spinner the same way.
                for (option in options) {
                    if (option!!.field == "grew_up") {
                        for (choice in option.choices!!) {
                            grewUpCodes.add(choice!![0])
                            grewUpNames.add(choice[1])
                        }

                        spinnerGrewUpIn.adapter = ImageUtils.createAdapter(activity, grewUpNames)

                        if (info!!.grew_up != null) {
                            grewUpSelection = info!!.grew_up
                            for (i in 0 until grewUpCodes.size) {
                                if (grewUpSelection == grewUpCodes[i]) {
                                    spinnerGrewUpIn.setSelection(i)
                                }
                            }
                        }
                        break
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            (activity as CommonActivity?)?.hideProgress()
        }
    }

    /**
     * Not posted to the UI thread, since it only stores info and asks for options. info must be
     * set before showOptions reads it.
     */
    override fun showBackgroundInfo(info: GetBackgroundInfo) {
        this.info = info
        viewModel.loadOptions()
    }

    /**
     * Hides the progress from either the load or the save, then shows the message in a dialog.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
