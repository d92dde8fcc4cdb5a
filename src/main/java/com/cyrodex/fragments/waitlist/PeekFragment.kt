/*
 * Builds the join-wait-list form and hands its work to WaitListPresenter, which receives this
 * fragment as its WaitListView. onCreate injects the two APIs and creates the presenter.
 * onCreateView wires the spinners, the country picker and the submit button, then asks the
 * presenter for the form options. Those options come back through showWaitListOptions, which fills
 * the gender and age spinners and the prompt text, and the spinner listeners copy the picked
 * values into selectedGender and selectedAge. Submitting sends the combined phone number with
 * gender and age, and the result arrives in onJoinSuccess or showError.
 */
package com.cyrodex.fragments.waitlist

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyrodex.Kumneger
import com.cyrodex.activities.WaitListActivity
import com.cyrodex.adapters.CountryAdapter
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.fragments.countrypicker.CountryPickerDialog
import com.cyrodex.fragments.countrypicker.CountryPickerListener
import com.cyrodex.models.Country
import com.cyrodex.models.GetWaitingListOptions
import com.cyrodex.models.JoinWaitList
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.PhoneNumberTextWatcher

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

import javax.inject.Inject

/**
 * Every callback casts activity to WaitListActivity for its progress indicator, so this fragment
 * must be hosted by that activity.
 */
class PeekFragment : BaseFragment<WaitListPresenter<*>>(), WaitListView, CountryPickerListener {
    @Inject
    lateinit var api: AuthApi

    @Inject
    lateinit var contentApi: AccountOpsApi
    private lateinit var spinnerGender: Spinner
    private lateinit var spinnerAge: Spinner
    private lateinit var textWishlistMessage: TextView
    private lateinit var buttonSubmit: Button
    private lateinit var codePicker: LinearLayout
    private lateinit var countryPickerDialog: CountryPickerDialog
    private lateinit var phoneNumber: EditText
    private lateinit var textView_countryCode: TextView


    /**
     * genderValues and genderLabels are filled in step so one spinner position indexes both: index
     * 0 holds the default entry added in onCreateView, and server choices follow it.
     */
    private val genderValues = ArrayList<String>()
    private val genderLabels = ArrayList<String>()
    /**
     * ageValues serves as both the age spinner's labels and its values and has no default entry,
     * so age position 0 is the minimum age.
     */
    private val ageValues = ArrayList<String>()
    private val pickerLabels = ArrayList<String>()

    /**
     * Stays empty until a spinner reports a selection, and the submit check treats empty as
     * missing.
     */
    private var selectedGender = ""
    private var selectedAge = ""
    private var wishlistMessage: String? = ""
    private var maxAge = ""

    /**
     * Holds preferred countries first, then the rest sorted by name; the picker adapter and
     * onItemSelected index this same list, so positions must match its order.
     */
    private var countries: ArrayList<Country> = ArrayList()
    private val preferredCountriesKey = "countries_list_preffered"
    private val countriesKey = "countries_list"

    /**
     * Starts as a US formatter with calling code 1 and is replaced whenever a country is picked.
     */
    private lateinit var phoneTextWatcher: PhoneNumberTextWatcher

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is built, because it fills api and contentApi.
        Kumneger.component.inject(this)
        viewModel = WaitListPresenter<PeekFragment>(api, contentApi, this)
        PhoneNumberUtil.createInstance(context)
        phoneTextWatcher = PhoneNumberTextWatcher(activity, "US", 1, false)


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_joinwaitinglist, container, false)

        spinnerGender = view.findViewById(R.id.spinner_gender)
        spinnerAge =  view.findViewById(R.id.spinner_age)
        textWishlistMessage =  view.findViewById(R.id.text_wishlist_message)
        buttonSubmit = view.findViewById(R.id.btn_send_me_invite)

        // Position 0 of the gender spinner is this default entry, and its value is what
        // selectedGender holds until another choice is made.
        genderLabels.add(getString(R.string.spinner_default_label))
        genderValues.add(getString(R.string.spinner_default_value))
        pickerLabels.add(getString(R.string.spinner_default_label))

        spinnerGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position maps straight into genderValues because the spinner shows genderLabels,
                // which are built in the same order.
                selectedGender = genderValues[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        spinnerAge.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedAge = ageValues[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        codePicker =  view.findViewById(R.id.codePicker)
        phoneNumber =  view.findViewById(R.id.edittext_phone)
        textView_countryCode =  view.findViewById(R.id.textView_selectedCountry)
        phoneNumber.addTextChangedListener(phoneTextWatcher)


        codePicker.setOnClickListener {

            // A fresh adapter and dialog are built on each tap, with this fragment as the listener
            // for the chosen position; countryPickerDialog is only assigned here, so
            // onItemSelected relies on a tap having happened first.
            val adapter = CountryAdapter(countries, activity!!, this)
            countryPickerDialog = CountryPickerDialog(activity!!, adapter)
            countryPickerDialog.show()
            countryPickerDialog.setCanceledOnTouchOutside(true)
        }

        // The country list is filled before any tap can open the picker.
        countries.addAll(ImageUtils.getCountryList(preferredCountriesKey, activity!!))
        countries.addAll(ImageUtils.getCountryList(countriesKey, activity!!).sortedWith(NameComparator()))

        buttonSubmit.setOnClickListener {
            // All four values are required. For example, code "+44" and number "7700900123" are
            // sent as "+447700900123", and the number keeps whatever formatting the watcher added.
            if (textView_countryCode.text.isNotEmpty() && phoneNumber.text.isNotEmpty() && selectedGender.isNotEmpty() && selectedAge.isNotEmpty()) {
                (activity as WaitListActivity).showProgress()
                viewModel.joinWaitList(textView_countryCode.text.toString().trim() + phoneNumber.text.toString(), selectedGender, selectedAge)
            } else {
                DialogHelper
                        .showErrorMessage(activity, getString(R.string.alert_missing_info))
            }

        }

        // Called last, after the listeners exist, so that the returned options can populate the
        // spinners.
        viewModel.loadWaitingList()
        return view
    }

    override fun showWaitListOptions(options: List<GetWaitingListOptions>) {
        // Spinner and text updates are moved onto the UI thread before the option lists are read.
        activity!!.runOnUiThread {
            try {

                // Only the first option whose field is "gender" is used. Each choice is a pair
                // with the value at index 0 and the label at index 1, and it is appended after the
                // default entry.
                for (i in options.indices) {
                    if (options[i].field == "gender") {

                        for (k in options[i].choices!!.indices) {
                            genderValues.add(options[i].choices!![k]!![0])
                            genderLabels.add(options[i].choices!![k]!![1])
                        }

                        val genderAapter = ImageUtils.createAdapter(activity, genderLabels)
                        spinnerGender.adapter = genderAapter
                        break
                    }
                }

                // The first "prompt" option supplies the text shown above the form.
                for (i in options.indices) {
                    if (options[i].field == "prompt") {
                        wishlistMessage = options[i].info
                        textWishlistMessage.text = wishlistMessage
                        break
                    }
                }

                // Ages run from minAge to maxAge inclusive; for example, 18 and 21 give "18",
                // "19", "20" and "21".
                for (i in options.indices) {
                    if (options[i].field == "age") {
                        val defaultAge = options[i].defaultAge
                        val minAge = options[i].minAge
                        maxAge = options[i].maxAge.toString()
                        var k = minAge!!
                        while (k < Integer.parseInt(maxAge) + 1) {
                            ageValues.add(Integer.toString(k))
                            k++
                        }

                        val ageAapter = ImageUtils.createAdapter(activity, ageValues)
                        spinnerAge.adapter = ageAapter


                        // Selects the position whose age equals defaultAge. With no default, the
                        // spinner stays at the minimum age.
                        for (z in ageValues.indices) {

                            val age = Integer.parseInt(ageValues[z])

                            if (defaultAge != null && defaultAge == age) {
                                spinnerAge.setSelection(z)
                            }
                        }
                        break

                    }
                }


            } catch (e: NullPointerException) {
                // A null in choices, in a choice or in minAge aborts the rest of the parsing here,
                // but the progress indicator below is still hidden.
                e.printStackTrace()
            }

            (activity as WaitListActivity).hideProgress()

        }
    }

    override fun onItemSelected(position: Int) {
        // The adapter calls this with a position into countries.
        countryPickerDialog.dismiss()
        val country = countries[position]
        textView_countryCode.text = "+" + country.phoneCode
        // The number is cleared so typing restarts in the new country's format. The old watcher is
        // removed before the new one is added, so only one formatter stays attached.
        phoneNumber.text.clear()
        phoneNumber.removeTextChangedListener(phoneTextWatcher)

        // phoneCode must parse as an integer (for example "44" becomes 44), and nameCode is passed
        // as the region.
        phoneTextWatcher =
                PhoneNumberTextWatcher(activity, country.nameCode, Integer.parseInt(country.phoneCode!!), false)
        phoneNumber.addTextChangedListener(phoneTextWatcher)
    }

    /**
     * Shows the server's message in a bottom sheet whose OK button triggers the activity's back
     * press.
     */
    fun showInviteConfirmation(messageText: String) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_confirmation, null)
        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(contentView)
        dialog.show()

        val message = contentView.findViewById<TextView>(R.id.message)
        val okay = contentView.findViewById<TextView>(R.id.btn_okay)

        message.text = messageText
        okay.setOnClickListener { activity?.onBackPressed() }

        (contentView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Both the sheet's container and its window are set transparent, so only the inflated
        // layout draws a background. The container only exists once setContentView has run.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onJoinSuccess(response: JoinWaitList) {
        activity!!.runOnUiThread {
            (activity as WaitListActivity).hideProgress()
            showInviteConfirmation(response.detail.toString())
        }

    }

    override fun showError(message: String) {
        activity!!.runOnUiThread {
            (activity as WaitListActivity).hideProgress()
            DialogHelper
                    .showErrorMessage(activity, message)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
