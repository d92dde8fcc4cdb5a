/*
 * Edits the signed-in user's basic profile: first and last name, email, region, area and spoken
 * languages. onCreate injects the api and builds the presenter and adapter, then onCreateView
 * wires the views and starts a load chain in which loadBasicInfo leads to showBasicInfo, which
 * requests options for showOptions, whose region choice makes the region listener call
 * loadSignupAreas and reach showSignupAreas. The update button checks the inputs and calls
 * updateBasicInfo, and onUpdateSuccess posts an event and closes the activity. The lists of
 * parallel ids and names, basicInfo and selectedLanguages are shared between these callbacks, and
 * the UI work of each callback is posted through runOnUiThread.
 */
package com.cyrodex.fragments.profile.update.basicinfo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.events.EventBus
import com.cyrodex.events.UpdateEvent
import com.cyrodex.models.BasicInfoOption
import com.cyrodex.models.GetBasicInfo
import com.cyrodex.models.LanguageItem
import com.cyrodex.models.SignupArea
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils

import javax.inject.Inject

class UpdateBasicInfoFragment : BaseFragment<BasicInfoPresenter<*>>(), BasicInfoView {

    /**
     * Set by showBasicInfo and read by showOptions and showSignupAreas to preselect the saved
     * region and area; if it is null there, the !! throws and the caught exception skips the rest
     * of that block.
     */
    private var basicInfo: GetBasicInfo? = null
    private lateinit var spinnerRegion: Spinner
    private lateinit var spinnerArea: Spinner
    private lateinit var editTextFirstName: TextInputEditText
    private lateinit var editTextLastName: TextInputEditText
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var buttonBack: ImageView

    /**
     * regionNames and regionIds are parallel, so index i in either list is spinner position i, and
     * the region listener turns a position into an id through regionIds.
     */
    private val regionNames = arrayListOf<String>()
    private val regionIds = arrayListOf<String>()
    /**
     * Laid out in parallel the same way for areas; showSignupAreas clears and refills both lists
     * for each region.
     */
    private val areaNames = arrayListOf<String>()
    private val areaIds = arrayListOf<String>()
    /**
     * Maps a position in the language list to that language's id, so a checkbox can remove its own
     * entry; update sends the values in HashMap iteration order.
     */
    private val selectedLanguages = HashMap<Int, String>()
    /**
     * Parallel to languageNames and languageItems, so one adapter position indexes all three.
     */
    private val languageIds = arrayListOf<String>()
    private val languageNames = arrayListOf<String>()

    private var languageAdapter: LanguageAdapter? = null

    private val languageItems = ArrayList<LanguageItem>()
    /**
     * Language ids the user already has, used by showOptions to precheck boxes, so they need to be
     * filled by the time options arrive.
     */
    private val userLanguages = arrayListOf<String>()
    /**
     * Ids of the current picks; the empty string means nothing is picked yet, and the update
     * button rejects that.
     */
    private var selectedRegion = ""
    private var selectedArea = ""
    @Inject
    lateinit var api: AccountOpsApi

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Injection has to run before the presenter is built, because the presenter receives the
     * injected api.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kumneger.component.inject(this)
        val fm = activity!!.supportFragmentManager

        viewModel = BasicInfoPresenter<BasicInfoView>(api, this)

        // Wraps the same languageItems list that showOptions fills later, so notifyDataSetChanged
        // there shows the new rows.
        languageAdapter = LanguageAdapter(languageItems)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_update_basic_info, container, false)

        spinnerRegion = view.findViewById(R.id.spinner_region)
        spinnerArea = view.findViewById(R.id.spinner_area)
        editTextFirstName = view.findViewById(R.id.editText_firstname)
        editTextLastName = view.findViewById(R.id.editText_lastname)
        editTextEmail = view.findViewById(R.id.editText_email)


        // Three-column grid with nested scrolling disabled, so the grid itself does not take part
        // in nested scrolling with a parent.
        view.findViewById<RecyclerView>(R.id.recyclerView_languages).apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(activity, 3)
            isNestedScrollingEnabled = false
            adapter = languageAdapter
        }

        // Tapping the label opens the spinner's dropdown, as a tap on the spinner would.
        view.findViewById<View>(R.id.label_spinner_region).apply {
            setOnClickListener {
                spinnerRegion.performClick()
            }
        }

        view.findViewById<View>(R.id.label_spinner_area).apply {
            setOnClickListener {
                spinnerArea.performClick()
            }
        }


        // Fires for each region pick, including the one from the adapter set and the setSelection
        // call in showOptions, and loads that region's areas; the progress shown here is hidden by
        // showSignupAreas or showError.
        spinnerRegion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedRegion = regionIds[position]
                (activity as? CommonActivity)?.showProgress()
                viewModel.loadSignupAreas(selectedRegion)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spinnerArea.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedArea = areaIds[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // Checks the text fields and both spinners first and then requires at least one language;
        // progress starts and the request goes out only after both checks pass.
        view.findViewById<View>(R.id.btn_update).setOnClickListener {
            val email = "${editTextEmail.text}"
            val firstName = "${editTextFirstName.text}"
            val lastName = "${editTextLastName.text}"

            if (email.isEmpty() || firstName.isEmpty() || lastName.isEmpty() || selectedArea.isEmpty() || selectedRegion.isEmpty()) {
                DialogHelper.instance.showErrorMessage(activity, getString(R.string.alert_missing_info))
                return@setOnClickListener
            }

            if (selectedLanguages.isEmpty()) {
                DialogHelper.instance.showErrorMessage(
                    activity,
                    getString(R.string.alert_language_selection)
                )
                return@setOnClickListener
            }

            (activity as? CommonActivity)?.showProgress()
            // Collects only the ids from the map values; for example, checked boxes at positions 0
            // and 4 give a list of two ids.
            val languages = arrayListOf<String>()
            val itr: MutableIterator<Map.Entry<Int, String>> = selectedLanguages.iterator()
            while (itr.hasNext()) {
                val entry: Map.Entry<Int, String> = itr.next()
                languages.add("${entry.value}")
            }
            viewModel.updateBasicInfo(firstName, lastName, selectedRegion, selectedArea, email, languages)

        }

        (activity as? CommonActivity)?.showProgress()
        // Starts the load chain: basic info, then options, then areas through the region
        // selection.
        viewModel.loadBasicInfo()

        return view
    }

    /**
     * Clears and rebuilds the area lists and adapter for the region just picked; a null list, a
     * null name or a missing basicInfo jumps to the catch, and progress is still hidden
     * afterwards.
     */
    override fun showSignupAreas(areas: List<SignupArea>) {
        activity?.runOnUiThread {
            areaNames.clear()
            areaIds.clear()

            try {
                areas!!.forEach {
                    areaIds.add("${it.id}")
                    areaNames.add(it.name!!)
                }

                spinnerArea.adapter = ImageUtils.createSpinnerAdapter(activity, areaNames)
                // Preselects the saved area when its id is in the list; for example, a saved area
                // of 12 with ids ["5","12"] selects position 1, and a missing id leaves the
                // selection unchanged while selectedArea still holds it.
                selectedArea = "${basicInfo!!.area}"
                for (i in areaIds.indices) {
                    if (selectedArea == areaIds[i]) {
                        spinnerArea.setSelection(i)
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

            (activity as? CommonActivity)?.hideProgress()
        }
    }

    /**
     * Posts the event before finishing the activity so that listeners learn of the change.
     */
    override fun onUpdateSuccess() {
        activity?.runOnUiThread {
            EventBus.post(UpdateEvent("basic_info_updated"))
            (activity as? CommonActivity)?.hideProgress()
            activity?.finish()
        }
    }

    /**
     * Uses only the first "region" option and the first "language" option (see the breaks),
     * reading each choice as an id at index 0 and a label at index 1; the lists are added to
     * without being cleared first.
     */
    override fun showOptions(options: List<BasicInfoOption>) {
        activity?.runOnUiThread {
            try {
                for (option in options!!) {
                    if (option.field == "region") {
                        for (index in option.choices!!.indices) {
                            regionIds.add(option.choices[index][0])
                            regionNames.add(option.choices[index][1])
                        }

                        spinnerRegion.adapter = ImageUtils.createSpinnerAdapter(activity, regionNames)
                        // Selecting the saved region fires the region listener, which loads the
                        // areas for that region.
                        selectedRegion = "${basicInfo!!.region}"
                        for (i in regionIds.indices) {
                            if (selectedRegion == regionIds[i]) {
                                spinnerRegion.setSelection(i)
                            }
                        }

                        break
                    }
                }


                for (option in options) {
                    if (option.field == "language") {
                        for (index in option.choices!!.indices) {
                            languageIds.add(option.choices[index][0])
                            languageNames.add(option.choices[index][1])
                        }

                        // Example: with ids ["7","9"] and user languages ["9"], row 1 is added as
                        // checked and selectedLanguages becomes {1: "9"}.
                        for (i in languageIds.indices) {
                            if (userLanguages.contains(languageIds[i])) {
                                languageItems.add(LanguageItem(languageNames[i], true))
                                selectedLanguages.put(i, languageIds[i])
                            } else {
                                languageItems.add(LanguageItem(languageNames[i], false))
                            }
                        }

                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs even after a caught exception, so this block hides the progress in every case.
            languageAdapter?.notifyDataSetChanged()
            (activity as? CommonActivity)?.hideProgress()
        }
    }

    /**
     * Stores the info before requesting options, because showOptions reads basicInfo to pick the
     * region.
     */
    override fun showBasicInfo(info: GetBasicInfo) {
        basicInfo = info

        viewModel.loadOptions()

        userLanguages.addAll(info?.languages!!)

        activity?.runOnUiThread {
            editTextFirstName.setText(basicInfo?.firstName)
            editTextLastName.setText(basicInfo?.lastName)
            editTextEmail.setText(basicInfo?.email)
        }
    }

    /**
     * Hides progress before showing the message, so the dialog is not left under a spinner.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as? CommonActivity)?.hideProgress()
            DialogHelper.instance.showErrorMessage(activity, message)
        }
    }

    /**
     * Shows languageItems; its positions line up with languageIds and the keys of
     * selectedLanguages.
     */
    inner class LanguageAdapter(private val mLanguages: List<LanguageItem>) :
            RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        override fun onBindViewHolder(viewHolder: LanguageViewHolder, position: Int) {
            viewHolder.bind(mLanguages[position])
            // Sets a fresh listener on each bind; checking a box adds its position and id, and
            // unchecking removes that position.
            viewHolder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    selectedLanguages.put(position, languageIds[position])
                } else {
                    if (selectedLanguages.containsKey(position)) {
                        selectedLanguages.remove(position)
                    }
                }
            }
        }

        override fun getItemCount() = mLanguages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false)
            return LanguageViewHolder(view)
        }

        /**
         * Each position gets its own view type, so a holder is only reused for the same position,
         * and the listener still attached during bind points to that same position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class LanguageViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
            private val textView: TextView = itemView.findViewById(R.id.textView_language)
            val checkBox: CheckBox = itemView.findViewById(R.id.checkbox_language)

            init {
                v.setOnClickListener(this)
            }

            override fun onClick(view: View) {
            }

            fun bind(item: LanguageItem) {
                textView.text = item.language
                checkBox.isChecked = item.isChecked
            }

        }
    }
}
