/*
 * Shows and edits a profile's date of birth, gender, religion, height and marital status through a
 * presenter that calls back into this fragment. onCreateView binds the views and asks for the
 * saved record. showCriticalInfo stores that record, fills in the date and may lock every input,
 * then asks for the choice lists. showCriticalInfoOptions turns those lists into spinners and
 * preselects each one from the stored record. Spinner listeners and the date picker keep five
 * string fields up to date, and the update button sends them once all are nonempty, with a
 * progress indicator shown before each request and hidden when a reply arrives.
 */
package com.cyrodex.criticalinfo.presenter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.CriticalInfoOptions
import com.cyrodex.models.GetCriticalInfo
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

class UpdateCriticalInfoFragment : BaseFragment<CriticalInfoPresenter<*>>(), CriticalInfoView {

    private lateinit var warningView: TextView
    private lateinit var mView: View
    private lateinit var btnUpdate: Button
    private lateinit var buttonBack: ImageView
    private lateinit var viewGender: TextView
    private lateinit var viewHeight: TextView
    private lateinit var viewReligion: TextView
    private lateinit var viewMaritalStatus: TextView
    private lateinit var builder: SpinnerDatePickerDialogBuilder
    private lateinit var editTextDOB: TextInputEditText
    private lateinit var spinnerGender: Spinner
    private lateinit var spinnerReligion: Spinner
    private lateinit var spinnerHeight: Spinner
    private lateinit var spinnerMaritalStatus: Spinner
    /**
     * Year, month and day pieces of the loaded date of birth, split on "-" in showCriticalInfo.
     */
    private var dobParts: Array<String>? = null
    /**
     * Label lists are what the spinners show; value lists are what gets stored and sent.
     */
    private val genderLabels = ArrayList<String>()
    private val genderValues = ArrayList<String>()
    private val religionLabels = ArrayList<String>()
    private val religionValues = ArrayList<String>()
    private val heightLabels = ArrayList<String>()
    private val heightValues = ArrayList<String>()
    private val maritalLabels = ArrayList<String>()
    private val maritalValues = ArrayList<String>()
    /**
     * Values sent on update. Each starts empty, is seeded from the loaded record, then follows the
     * spinners or the date picker. The update button refuses to send while any of the five is
     * empty.
     */
    private var dob: String? = ""
    /**
     * Help text for the date of birth, taken from the "dob" option and shown by showInfoDialog; it
     * stays empty until the options arrive.
     */
    private var infoText: String? = ""
    private var religion: String? = ""
    private var height: String? = ""
    private var maritalStatus: String? = ""
    private var gender: String? = ""

    private fun showDatePicker() {
        builder.build().show()
    }

    /**
     * Loaded record, read with !! by showCriticalInfoOptions to seed the spinner selections.
     */
    private var criticalInfo: GetCriticalInfo? = null

    @Inject
    lateinit var api: AccountOpsApi

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the presenter is built, because the presenter takes the
        // injected api.
        Kumneger.component.inject(this)
        viewModel = CriticalInfoPresenter<CriticalInfoView>(api, this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_update_critical_info, container, false)
        spinnerGender = mView.findViewById(R.id.spinner_gender)
        spinnerReligion = mView.findViewById(R.id.spinner_religion)
        spinnerHeight = mView.findViewById(R.id.spinner_height)
        spinnerMaritalStatus = mView.findViewById(R.id.spinner_marital_status)
        editTextDOB = mView.findViewById(R.id.editText_dob)
        warningView = mView.findViewById(R.id.textView_warning)
        btnUpdate = mView.findViewById(R.id.btn_update)
        viewGender = mView.findViewById(R.id.label_spinner_gender)
        viewHeight = mView.findViewById(R.id.label_spinner_height)
        viewMaritalStatus = mView.findViewById(R.id.label_spinner_marital_status)
        viewReligion = mView.findViewById(R.id.label_spinner_religion)
        buttonBack = mView.findViewById<ImageView>(R.id.button_back)
        buttonBack.setOnClickListener { activity?.onBackPressed() }
        // Birth dates are allowed from 99 to 18 years before today, using the current year, month
        // and day when the view is created. For example, a current year Y gives a range from Y-99
        // to Y-18, both at today's month and day.
        val c = Calendar.getInstance()
        builder = SpinnerDatePickerDialogBuilder()
            .context(activity)
            .spinnerTheme(R.style.NumberPickerStyle)
            .showTitle(true)
            .showDaySpinner(true)
            .defaultDate(1990, 9, 17)
            .maxDate(c.get(Calendar.YEAR) - 18, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            .minDate(c.get(Calendar.YEAR) - 99, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))

        // Tapping a label opens its spinner's drop-down, so each label acts as the visible field.
        viewGender.setOnClickListener { spinnerGender.performClick() }
        viewReligion.setOnClickListener { spinnerReligion.performClick() }
        viewHeight.setOnClickListener { spinnerHeight.performClick() }
        viewMaritalStatus.setOnClickListener { spinnerMaritalStatus.performClick() }
        editTextDOB.setOnClickListener { showDatePicker() }
        // The info icon shows the date of birth help text in a bottom sheet.
        mView.findViewById<View>(R.id.dob_info).setOnClickListener { showInfoDialog(inflater) }
        // Each list of values is filled in the same order as its list of labels, so the spinner
        // position picks the value for the label shown.
        spinnerGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // This runs both for user picks and for the setSelection calls in
            // showCriticalInfoOptions, so preselecting a spinner also updates its stored value.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                gender = genderValues[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        spinnerReligion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                religion = religionValues[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        spinnerMaritalStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                maritalStatus = maritalValues[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        spinnerHeight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                height = heightValues[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // All five values must be nonempty before saving; otherwise an error dialog is shown and
        // nothing is sent. After a send, the progress indicator stays up until onSaved or
        // showError hides it.
        btnUpdate.setOnClickListener {
            if (maritalStatus!!.isNotEmpty() &&
                    dob!!.isNotEmpty() &&
                    height!!.isNotEmpty() &&
                    religion!!.isNotEmpty() &&
                    gender!!.isNotEmpty()) {
                (activity as CommonActivity?)?.showProgress()
                viewModel.saveCriticalInfo(gender, dob, religion, height, maritalStatus)
            } else {
                DialogHelper.instance.showErrorMessage(activity,
                        getString(R.string.alert_missing_info))
            }
        }

        builder.callback(object : DatePickerDialog.OnDateSetListener {
            // The picker's month arrives zero-based, so one is added. For example, year 1990,
            // monthOfYear 9 and day 17 show "17/10/1990" and store dob as "1990-10-17". Neither
            // part is zero-padded, so day 5 of month 3 gives "1990-3-5".
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                val realMonth = monthOfYear + 1
                editTextDOB.setText("$dayOfMonth/$realMonth/$year")
                dob = "$year-$realMonth-$dayOfMonth"

            }

        })
        (activity as CommonActivity?)?.showProgress()
        viewModel.loadCriticalInfo()
        return mView
    }

    /**
     * Hides the progress indicator and closes the hosting activity on the UI thread, whatever
     * thread the presenter calls from. If the fragment has no activity, nothing runs.
     */
    override fun onSaved() {
        activity?.runOnUiThread(Runnable {
            (activity as CommonActivity?)?.hideProgress()
            activity?.finish()
        })
    }

    /**
     * Fills each spinner from its option list and selects the loaded value. Any
     * NullPointerException from a missing option, choice or loaded record is caught and printed.
     * Spinners filled before that point keep their data, and the progress indicator is hidden
     * either way.
     */
    override fun showCriticalInfoOptions(options: List<CriticalInfoOptions>) {
        activity?.runOnUiThread(Runnable {
            try {
                // In each choice, element 0 goes to the values and element 1 to the labels. The
                // spinner displays the labels, but the stored field and its match use the values.
                for (i in options!!.indices) {
                    // Only the first option whose field is "gender" is used, since break ends the
                    // search. Each choice must hold at least two elements.
                    if (options[i]!!.field == "gender") {
                        val gendersChoices = options[i]!!.choices!!
                        for (j in gendersChoices.indices) {
                            val gender = gendersChoices[j]!!
                            genderValues.add(gender[0])
                            genderLabels.add(gender[1])
                        }
                        spinnerGender.adapter = ImageUtils.getSpinnerAdapter(activity, genderLabels)
                        // The field is seeded from the loaded record, then every index whose value
                        // equals it is selected, so with duplicates the last match wins. If
                        // nothing matches, no selection is made here.
                        criticalInfo!!.apply {
                            this@UpdateCriticalInfoFragment.gender = this.gender
                            (0 until genderValues.size)
                                    .filter { this@UpdateCriticalInfoFragment.gender == genderValues[it] }
                                    .forEach {
                                        spinnerGender.setSelection(it)
                                    }
                        }
                        break
                    }
                }

                // Religion, height and marital status follow the same steps as gender, each
                // matched by its own field name.
                for (i in options.indices) {
                    if (options[i]!!.field == "religion") {
                        val religions = options[i]!!.choices!!
                        for (j in religions.indices) {
                            val religion = religions[j]!!
                            religionValues.add(religion[0])
                            religionLabels.add(religion[1])
                        }
                        spinnerReligion.adapter = ImageUtils.getSpinnerAdapter(activity, religionLabels)
                        criticalInfo!!.apply {
                            this@UpdateCriticalInfoFragment.religion = this.religion
                            (0 until religionValues.size)
                                    .filter { this@UpdateCriticalInfoFragment.religion == religionValues[it] }
                                    .forEach {
                                        spinnerReligion.setSelection(it)
                                    }

                        }
                        break
                    }
                }

                for (i in options.indices) {
                    if (options[i]!!.field == "height_cm") {
                        val heights = options[i]!!.choices!!
                        for (j in heights.indices) {
                            val heightVal = heights[j]!!
                            heightValues.add(heightVal[0])
                            heightLabels.add(heightVal[1])
                        }
                        spinnerHeight.adapter = ImageUtils.getSpinnerAdapter(activity, heightLabels)
                        criticalInfo!!.apply {
                            // The current height is compared against the values as the string form
                            // of heightCm.
                            height = this.heightCm.toString()
                            (0 until heightValues.size)
                                    .filter { height == heightValues[it] }
                                    .forEach {
                                        spinnerHeight.setSelection(it)
                                    }

                        }
                        break
                    }
                }


                for (i in options.indices) {
                    if (options[i]!!.field == "marital_status") {
                        val maritals = options[i]!!.choices!!
                        for (j in maritals.indices) {
                            val marital = maritals[j]!!
                            maritalValues.add(marital[0])
                            maritalLabels.add(marital[1])
                        }
                        spinnerMaritalStatus.adapter = ImageUtils.getSpinnerAdapter(activity, maritalLabels)
                        criticalInfo!!.apply {
                            this@UpdateCriticalInfoFragment.maritalStatus = this.maritalStatus
                            (0 until maritalValues.size)
                                    .filter { this@UpdateCriticalInfoFragment.maritalStatus == maritalValues[it] }
                                    .forEach {
                                        spinnerMaritalStatus.setSelection(it)
                                    }
                        }
                        break
                    }
                }


                // Only the help text is taken from the "dob" option; the date itself comes from
                // showCriticalInfo.
                for (i in options.indices) {
                    if (options[i]!!.field == "dob") {
                        infoText = options[i]!!.info
                        break
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            (activity as CommonActivity?)?.hideProgress()
        })
    }


    /**
     * The record is stored before any UI work is posted and before options are requested, so it is
     * already set when showCriticalInfoOptions reads it.
     */
    override fun showCriticalInfo(info: GetCriticalInfo) {
        criticalInfo = info
        activity?.runOnUiThread {
            warningView.text = info!!.warning
            // The loaded date must have three "-"-separated parts in year-month-day order. For
            // example, "1990-10-17" shows as "17/10/1990" and dob is rebuilt as "1990-10-17".
            dobParts = info.dob!!.split("-").toTypedArray()
            editTextDOB.setText("${dobParts!![2]}/${dobParts!![1]}/${dobParts!![0]}")
            dob = "${dobParts!![0]}-${dobParts!![1]}-${dobParts!![2]}"
            // When essential data is locked, the update button is hidden but keeps its space. The
            // date field, labels and spinners are disabled so none can be changed, and the spinner
            // backgrounds are set transparent.
            if (info.essentialLocked!!) {
                btnUpdate.visibility = View.INVISIBLE
                editTextDOB.isEnabled = false
                editTextDOB.setTextColor(resources.getColor(R.color.brown_grey))
                viewGender.isEnabled = false
                viewHeight.isEnabled = false
                viewReligion.isEnabled = false
                viewMaritalStatus.isEnabled = false
                spinnerGender.isEnabled = false
                spinnerHeight.isEnabled = false
                spinnerReligion.isEnabled = false
                spinnerMaritalStatus.isEnabled = false
                spinnerGender.setBackgroundColor(resources.getColor(android.R.color.transparent))
                spinnerHeight.setBackgroundColor(resources.getColor(android.R.color.transparent))
                spinnerReligion.setBackgroundColor(resources.getColor(android.R.color.transparent))
                spinnerMaritalStatus.setBackgroundColor(resources.getColor(android.R.color.transparent))
            }

        }

        viewModel.loadCriticalInfoOptions()
    }

    /**
     * Ends the progress indicator of a pending request and shows the message in an error dialog.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }

    /**
     * Builds a new sheet on each tap. Its text is whatever infoText holds at that moment, which is
     * empty before the options load.
     */
    private fun showInfoDialog(inflater: LayoutInflater) {
        val contentView = inflater.inflate(R.layout.dialog_info, null)
        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(contentView)
        dialog.show()
        val infoView = contentView.findViewById<TextView>(R.id.info_text)
        infoView.text = infoText
        // The okay button closes the sheet through BottomSheetDismissListener.
        contentView.findViewById<Button>(R.id.btn_okay).setOnClickListener(BottomSheetDismissListener(dialog))
        // Clear the bottom sheet container's background so the dialog's own shape shows
        (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // The window background is also made transparent after show, so nothing is drawn behind
        // the content.
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
