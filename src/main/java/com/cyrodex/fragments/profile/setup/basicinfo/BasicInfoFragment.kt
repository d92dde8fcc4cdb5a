/*
 * Collects a user's first name, last name, email, date of birth, gender, region and area for one
 * step of a questionnaire, then sends them to the presenter. When the view is created, each
 * spinner's name and id lists get a placeholder at index 0, the date picker is set up, listeners
 * are attached, and the options are requested. When the presenter calls back, showBasicOptions
 * fills the gender and region lists. Picking a region requests its areas, and showAreas then
 * rebuilds the area list. Each presenter callback moves its UI work onto the UI thread and hides
 * the activity's progress indicator.
 */
package com.cyrodex.fragments.profile.setup.basicinfo

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.cyrodex.Kumneger
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.profile.setup.criticalinfo.CriticalInfoFragment
import com.cyrodex.models.SignupArea
import com.cyrodex.models.SignupBasicOption
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.Prefs
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import java.util.Calendar
import javax.inject.Inject

class BasicInfoFragment : BaseFragment<SignupOptionsPresenter<*>>(), SignupOptionsView {

    /**
     * Stays empty until a date is picked in onDateSet, which blocks submission. After that it
     * holds year-month-day with no zero padding.
     */
    private var dob: String = ""

    /**
     * These hold ids taken from the matching ids list at the chosen spinner position, not the
     * names that are shown.
     */
    private var selectedRegion: String = ""
    private var selectedArea: String = ""
    private var selectedGender: String = ""


    /**
     * Each name list and its id list run in parallel: the spinner shows names[i] and the code
     * stores ids[i]. Index 0 is the placeholder added in onCreateView.
     */
    private val genderNames = ArrayList<String>()
    private val genderIds = ArrayList<String>()

    private val regionNames = ArrayList<String>()
    private val regionIds = ArrayList<String>()

    private val areaNames = ArrayList<String>()
    private val areaIds = ArrayList<String>()

    private lateinit var genderSpinner: Spinner
    private lateinit var regionSpinner: Spinner
    private lateinit var areaSpinner: Spinner

    /**
     * Filled from the info of the "dob" option in showBasicOptions and shown in the info bottom
     * sheet. It stays empty if no such option arrives.
     */
    private var infoText: String? = ""

    private lateinit var firstNameEditText: TextInputEditText
    private lateinit var lastNameEditText: TextInputEditText
    private lateinit var emailEditText: TextInputEditText
    private lateinit var dobEditText: TextInputEditText

    private lateinit var dobInfoIcon: ImageView

    private lateinit var datePickerBuilder: SpinnerDatePickerDialogBuilder
    private lateinit var fragmentManager: FragmentManager

    @Inject
    lateinit var signupApi: AccountOpsApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        // Used later by onSignupSuccess to swap fragments. The !! throws if the fragment has no
        // activity at this point.
        fragmentManager = activity!!.supportFragmentManager

        // The presenter gets this fragment as its view, so its results come back through
        // showBasicOptions, showAreas, showError and onSignupSuccess.
        viewModel = SignupOptionsPresenter<SignupOptionsView>(signupApi, this)


        val activity = activity as QuestionnaireActivity?
        activity?.setStepProgress(1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_basic_info, container, false)

        val activity = activity as QuestionnaireActivity?
        activity?.showProgress()

        genderSpinner = view.findViewById(R.id.spinner_gender)
        regionSpinner = view.findViewById(R.id.spinner_region)
        areaSpinner = view.findViewById(R.id.spinner_area)


        dobInfoIcon = view.findViewById(R.id.dob_info)

        firstNameEditText = view.findViewById(R.id.editText_firstname)
        lastNameEditText = view.findViewById(R.id.editText_lastname)
        emailEditText = view.findViewById(R.id.editText_email)
        dobEditText = view.findViewById(R.id.editText_dob)


        // Placeholders go first so that spinner position 0 maps to the default value before any
        // server choices are appended.
        genderNames.add(getString(R.string.spinner_default_label))
        genderIds.add(getString(R.string.spinner_default_value))


        areaNames.add(getString(R.string.spinner_default_label))
        areaIds.add(getString(R.string.spinner_default_value))

        regionNames.add(getString(R.string.spinner_default_label))
        regionIds.add(getString(R.string.spinner_default_value))

        // set date picker    -----------------------------------------------
        val calendar = Calendar.getInstance()

        datePickerBuilder = SpinnerDatePickerDialogBuilder()
        datePickerBuilder.context(activity)
        datePickerBuilder.spinnerTheme(R.style.NumberPickerStyle)
        datePickerBuilder.showTitle(true)
        datePickerBuilder.showDaySpinner(true)


        // Months are zero-based here, as the +1 in onDateSet shows, so the picker opens on 17
        // October 1990.
        datePickerBuilder.defaultDate(1990, 9, 17)

        // The newest date allowed is today's day and month, 18 years back, so the picked birth
        // date makes the user at least 18. minDate allows going back as far as 99 years.
        datePickerBuilder.maxDate(
            calendar.get(Calendar.YEAR) - 18,
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerBuilder.minDate(
            calendar.get(Calendar.YEAR) - 99,
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )



        // Tapping a label opens the dropdown of its spinner.
        view.findViewById<View>(R.id.label_spinner_gender).setOnClickListener {
            genderSpinner.performClick()
        }


        view.findViewById<View>(R.id.label_spinner_region).setOnClickListener {
            regionSpinner.performClick()
        }


        view.findViewById<View>(R.id.label_spinner_area).setOnClickListener {
            areaSpinner.performClick()
        }

        dobEditText.setOnClickListener { showDatePicker() }

        dobInfoIcon.setOnClickListener { showInfoDialog(inflater) }

        genderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Any id containing the female string stores "male" as false. Every other id,
                // including the placeholder at position 0, stores true.
                selectedGender = genderIds[position]
                if (selectedGender.contains(resources.getString(R.string.female)))
                    Prefs.instance.putBoolean( "male", false )
                else
                    Prefs.instance.putBoolean( "male", true )
                Log.i("ambi","onSelected called genderSelected : $selectedGender position : $position")
            }
        }

        regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The value taken here and sent to loadAreas comes from regionIds (choice
                // element 0). The spinner displays regionNames (element 1); both lists share
                // indices.
                selectedRegion = regionIds[position]

                // Only a non-blank id triggers area loading. Otherwise the area list stays as it
                // was.
                if (selectedRegion.isNotBlank()) {

                    // This progress indicator is hidden again by showAreas or showError.
                    val activity = getActivity() as QuestionnaireActivity?
                    activity?.showProgress()

                    viewModel.loadAreas(regionIds[position])
                }
            }
        }

        areaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes whatever area list showAreas last built.
                selectedArea = areaIds[position]
            }
        }

        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            val email = emailEditText.text.toString()
            val firstname = firstNameEditText.text.toString()
            val lastname = lastNameEditText.text.toString()

            // If any field is empty, or no date has been picked, an alert is shown and the
            // presenter is not called.
            if (email.isEmpty() || firstname.isEmpty() || lastname.isEmpty() ||
                dob.isEmpty() || selectedArea.isEmpty() || selectedRegion.isEmpty() || selectedGender.isEmpty()) {

                DialogHelper.instance.showErrorMessage(getActivity(), getString(R.string.alert_missing_info))

                return@setOnClickListener
            }

            val activity = getActivity() as QuestionnaireActivity?
            activity?.showProgress()

            // The progress indicator is hidden by onSignupSuccess on success, or by showError on
            // failure.
            viewModel.submitBasicInfo(firstname, lastname, selectedGender, selectedRegion, selectedArea, email, dob)
        }

        datePickerBuilder.callback(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {


                // Both strings are unpadded. For example, day 5, monthOfYear 2, year 2000 gives
                // "5/3/2000" on screen and "2000-3-5" in dob.
                val displayDate = dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
                dobEditText.setText(displayDate)
                Log.i("ambi","selected date : $displayDate")
                dob = "$year-${monthOfYear + 1}-$dayOfMonth"
                Log.i("ambi","dateOfBirthInput date : $dob")

            }
        })


        // This is requested last, so the listeners and the picker callback are already in place
        // when results arrive.
        viewModel.loadBasicOptions()

        return view
    }

    override fun showBasicOptions(options: List<SignupBasicOption>) {
        // If the fragment has no activity, nothing runs and the progress indicator stays shown.
        activity?.runOnUiThread {
            try {

                // Three separate passes each stop at the first option whose field matches
                // "gender", "region" or "dob". In each choice, element 0 is the id and element 1
                // is the name.
                for (i in options!!.indices) {
                    val signupOption = options[i]!!

                    if (signupOption.field == "gender") {

                        val signupGenderChoices = signupOption.choices!!

                        for (j in signupGenderChoices.indices) {

                            val genderChoice = signupGenderChoices[j]!!
                            genderIds.add(genderChoice[0])
                            genderNames.add(genderChoice[1])

                        }

                        val adapter = ImageUtils.createSpinnerAdapter(activity, genderNames)
                        genderSpinner.adapter = adapter

                        // This restores a saved choice: a stored 1 selects position 1, and any
                        // other non-zero value selects position 2.
                        if (Prefs.instance.getInt("intereseted_gender_position", 0) != 0) {
                            val position = if (Prefs.instance.getInt("intereseted_gender_position", 0) == 1) 1 else 2
                            genderSpinner.setSelection(position)
                        }

                        break
                    }
                }

                for (i in options.indices) {
                    val signupOption = options[i]!!

                    if (signupOption.field == "region") {
                        val signupRegionChoices = signupOption.choices!!

                        for (j in signupRegionChoices.indices) {

                            val regionChoice = signupRegionChoices[j]!!

                            regionIds.add(regionChoice[0])
                            regionNames.add(regionChoice[1])
                        }

                        val adapter = ImageUtils.createSpinnerAdapter(activity, regionNames)
                        regionSpinner.adapter = adapter

                        break
                    }
                }

                for (signupOption in options) {
                    if (signupOption!!.field == "dob") {
                        infoText = signupOption.info
                        break
                    }
                }

                // The area spinner gets an adapter here that holds only the placeholder until a
                // region is picked.
                val locationAdapter = ImageUtils.createSpinnerAdapter(activity, areaNames)
                areaSpinner.adapter = locationAdapter

            } catch (e: NullPointerException) {
                // A null hit by any !! stops the filling at that point, but the progress indicator
                // is still hidden below.
                e.printStackTrace()
            }

            val activity = activity as QuestionnaireActivity?
            activity?.hideProgress()

        }
    }

    override fun showAreas(areas: List<SignupArea>) {
        // The area lists are cleared and the placeholder is re-added, so the result replaces the
        // previous region's areas instead of adding to them.
        activity?.runOnUiThread {

            // clear area spinner
            areaNames.clear()
            areaIds.clear()

            areaNames.add(getString(R.string.spinner_default_label))
            areaIds.add(getString(R.string.spinner_default_value))

            try {
                for (area in areas!!)
                {
                    // Ids are stored as strings to match the other id lists. A null area or name
                    // stops the loop, and the areas added before it are kept.
                    areaIds.add(area!!.id.toString())
                    areaNames.add(area.name!!)
                }


                val locationAdapter = ImageUtils.createSpinnerAdapter(activity, areaNames)
                areaSpinner.adapter = locationAdapter

            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            val activity = activity as QuestionnaireActivity?
            activity?.hideProgress()
        }
    }

    override fun showError(errorMessage: String?) {
        activity?.runOnUiThread {
            // This hides the progress indicator started by a region pick or by submission before
            // showing the message.
            val activity = activity as QuestionnaireActivity?
            activity?.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, errorMessage)
        }
    }

    private fun showDatePicker() {
        // A new dialog is built on each tap from the builder configured in onCreateView.
        datePickerBuilder.build().show()
    }

    private fun showInfoDialog(inflater: LayoutInflater) {
        val sheetView = inflater.inflate(R.layout.dialog_info, null)

        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(sheetView)
        dialog.show()

        // infoText is read when the sheet opens, so it shows whatever showBasicOptions stored by
        // then.
        val infoTextView = sheetView.findViewById<TextView>(R.id.info_text)
        infoTextView.text = infoText

        val button = sheetView.findViewById<Button>(R.id.btn_okay)
        button.setOnClickListener(DismissOnClickListener(dialog))

        // this to remove the default window background
        (sheetView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // The parent of sheetView exists only after setContentView, which is why the background is
        // cleared after that call.
        if (dialog.window != null) {
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            dialog.window?.setBackgroundDrawable(colorDrawable)
        }
    }

    override fun onSignupSuccess() {
        activity?.runOnUiThread {
            // The no-argument Handler binds to the UI thread here, so the fragment swap is posted
            // to a later pass of that thread's loop.
            val myHandler = Handler()
            myHandler.post {
                val fragment = CriticalInfoFragment()
                val ft =fragmentManager.beginTransaction()
                // CriticalInfoFragment replaces this fragment in frameContainer under the tag
                // "PersonalInfoFragment".
                ft.replace(R.id.frameContainer, fragment, "PersonalInfoFragment")
                ft.commit()
            }

            val activity = activity as QuestionnaireActivity?
            activity?.hideProgress()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun releaseViews() {}

    /**
     * releaseViews is called after super, and its body does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
