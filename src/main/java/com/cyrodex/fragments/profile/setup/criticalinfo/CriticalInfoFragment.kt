/*
 * Questionnaire step that sets step progress 2 and collects religion, height, marital status and
 * at least one language before moving on to BackgroundInfoFragment. onCreateView seeds each
 * spinner's code and name lists with a default entry and asks the presenter for options.
 * showOptions appends the server choices as parallel code and name pairs and binds the spinners
 * and the language grid. Spinner listeners copy the code at the chosen position into religion,
 * height and maritalStatus, and the language adapter records checked codes in selectedLanguages.
 * Next validates these and calls submitPersonal, and onSaved then replaces this fragment.
 */
package com.cyrodex.fragments.profile.setup.criticalinfo

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrodex.Kumneger
import com.cyrodex.activities.QuestionnaireActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.signup.background.BackgroundInfoFragment
import com.cyrodex.models.SignupPersonalOption
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import javax.inject.Inject

class CriticalInfoFragment : BaseFragment<PersonalPresenter<*>>(), PersonalView {

    @Inject
    lateinit var api: AccountOpsApi

    private lateinit var spinnerReligion: Spinner
    private lateinit var spinnerHeight: Spinner
    private lateinit var spinnerMaritalStatus: Spinner
    private lateinit var adapter: CriticalInfoFragment.LanguageAdapter

    /**
     * Parallel lists: the spinner shows names[i] and selecting it stores codes[i], so each pair
     * must grow in step, as showOptions does.
     */
    private val religionNames = ArrayList<String>()
    private val religionCodes = ArrayList<String>()

    private val heightNames = ArrayList<String>()
    private val heightCodes = ArrayList<String>()

    private val maritalNames = ArrayList<String>()
    private val maritalCodes = ArrayList<String>()

    /**
     * Chosen codes, empty until a spinner reports a selection; the Next button refuses to submit
     * while any of them is empty.
     */
    private var religion = ""
    private var height = ""
    private var maritalStatus = ""

    private lateinit var fragManager: FragmentManager
    private lateinit var buttonBack: ImageView
    /**
     * Checked languages, keyed by grid position and valued by language code; a HashMap, so the
     * submitted order follows its iteration rather than row order.
     */
    private val selectedLanguages: MutableMap<Int, String> = HashMap()
    /**
     * Parallel code and name lists for the language grid; the adapter holds languageNames itself,
     * so appending to it and notifying updates the grid.
     */
    private val languageCodes = ArrayList<String>()
    private val languageNames = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Perform injection
        Kumneger.getComponent().inject(this)
        fragManager = this.activity!!.supportFragmentManager
        viewModel = PersonalPresenter(api, this)
        // Built around the still-empty languageNames, which showOptions fills later.
        adapter = LanguageAdapter(languageNames)
        (activity as QuestionnaireActivity?)?.setStepProgress(2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_personal_info, container, false)

        // init views
        (activity as QuestionnaireActivity?)?.showProgress()
        spinnerReligion = view.findViewById(R.id.spinner_religion)
        spinnerHeight = view.findViewById(R.id.spinner_height)
        spinnerMaritalStatus = view.findViewById(R.id.spinner_marital_status)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView_languages)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter

        // Religion spinner
        religionNames.add(getString(R.string.spinner_default_label))
        religionCodes.add(getString(R.string.spinner_default_value))

        // Height spinner
        heightNames.add(getString(R.string.spinner_default_label))
        heightCodes.add(getString(R.string.spinner_default_value))

        // Marital status spinner
        maritalNames.add(getString(R.string.spinner_default_label))
        maritalCodes.add(getString(R.string.spinner_default_value))
        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener {
            activity?.onBackPressed()
        }
        view.findViewById<View>(R.id.label_spinner_religion).setOnClickListener { spinnerReligion.performClick() }
        view.findViewById<View>(R.id.label_spinner_height).setOnClickListener { spinnerHeight.performClick() }
        view.findViewById<View>(R.id.label_spinner_marital_status)
                .setOnClickListener { spinnerMaritalStatus.performClick() }

        // On spinner items selected
        spinnerReligion.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // position indexes religionCodes directly, which holds only because the spinner
            // adapter is built from religionNames.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                religion = religionCodes[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerMaritalStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                maritalStatus = maritalCodes[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinnerHeight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                height = heightCodes[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        val buttonNext = view.findViewById<Button>(R.id.btn_next)
        buttonNext.setOnClickListener { // Submit personal info
            if (religion.isEmpty() || height.isEmpty() || maritalStatus.isEmpty()) {
                DialogHelper.showErrorMessage(activity, getString(R.string.alert_missing_info))
                return@setOnClickListener
            }

            // Validate selected languages
            if (selectedLanguages.isEmpty()) {
                DialogHelper.showErrorMessage(activity, getString(R.string.alert_language_selection))
                return@setOnClickListener
            }
            (activity as QuestionnaireActivity?)?.showProgress()
            val languages = ArrayList<String>()
            val iterator = selectedLanguages.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                languages.add(entry.value)
            }
            viewModel.submitPersonal(religion, height, maritalStatus, languages)
        }

        // Load options
        viewModel.loadOptions()
        return view
    }

    /**
     * Empty body without a super call, so this fragment writes nothing into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {}
    /**
     * Hides progress on the UI thread, then posts the replacement to that thread's looper so it
     * runs as a separate later task. The replace is committed without addToBackStack, so no back
     * stack entry is recorded.
     */
    override fun onSaved() {
        activity?.runOnUiThread {
            (activity as QuestionnaireActivity?)?.hideProgress()
            Handler().post {
                val backgroundFragment = BackgroundInfoFragment()
                val fragmentTransaction = fragManager.beginTransaction()
                fragmentTransaction.replace(
                        R.id.frameContainer,
                        backgroundFragment,
                        "BackgroundInfoFragment")
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Each loop scans options for one field name and stops at the first match, appending choice[0]
     * as the code and choice[1] as the name; a field absent from options leaves its lists with
     * only the default entry. For example, religion choices [["a","A"]] give codes [default, "a"]
     * and names [default label, "A"].
     */
    override fun showOptions(options: List<SignupPersonalOption>) {
        activity?.runOnUiThread {
            // Update spinners
            try {
                // A null choices list or entry throws NullPointerException, caught below, which
                // leaves the fields after it unfilled; a choice with fewer than two items throws
                // an index error that is not caught.
                for (option in options!!) {
                    if (option!!.field == "religion") {
                        for (choice in option.choices!!) {
                            religionCodes.add(choice!![0])
                            religionNames.add(choice[1])
                        }
                        spinnerReligion.adapter = ImageUtils.createAdapter(activity, religionNames)
                        break
                    }
                }
                for (option in options) {
                    if (option!!.field == "height_cm") {
                        for (choice in option.choices!!) {
                            heightCodes.add(choice!![0])
                            heightNames.add(choice[1])
                        }
                        spinnerHeight.adapter = ImageUtils.createAdapter(activity, heightNames)
                        break
                    }
                }
                for (option in options) {
                    if (option!!.field == "marital_status") {
                        for (choice in option.choices!!) {
                            maritalCodes.add(choice!![0])
                            maritalNames.add(choice[1])
                        }
                        spinnerMaritalStatus.adapter = ImageUtils.createAdapter(activity, maritalNames)
                        break
                    }
                }
                // Language choices only fill the lists; the adapter already holds languageNames
                // and is redrawn by notifyDataSetChanged below.
                for (option in options) {
                    if (option!!.field == "language") {
                        for (choice in option.choices!!) {
                            languageCodes.add(choice!![0])
                            languageNames.add(choice[1])
                        }
                        break
                    }
                }
            } catch (nullPointerException: NullPointerException) {
                nullPointerException.printStackTrace()
            }
            // Also runs after a caught NullPointerException, so whatever was filled is shown and
            // the progress hidden.
            adapter.notifyDataSetChanged()
            (activity as QuestionnaireActivity?)?.hideProgress()
        }
    }

    /**
     * Runs on the UI thread like the other callbacks, hiding progress before the dialog appears.
     */
    override fun showError(message: String?) {
        activity?.runOnUiThread {
            (activity as QuestionnaireActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    /**
     * Inner class, so it reads the fragment's languageCodes and writes selectedLanguages directly;
     * it relies on languageCodes and languageNames sharing positions.
     */
    inner class LanguageAdapter(private val mLanguages: List<String>) :
        RecyclerView.Adapter<CriticalInfoFragment.LanguageAdapter.LanguageViewHolder>() {

        override fun onBindViewHolder(viewHolder: LanguageViewHolder, position: Int) {
            viewHolder.bindName(mLanguages[position])
            // A new listener is set on each bind: checking row 2 stores languageCodes[2] under key
            // 2, and unchecking removes key 2.
            viewHolder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedLanguages[position] = languageCodes[position]
                } else {
                    selectedLanguages.remove(position)
                }
            }
        }

        override fun getItemCount(): Int {
            return mLanguages.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val inflater = LayoutInflater.from(activity)
            return LanguageViewHolder(inflater.inflate(R.layout.item_language, parent, false))
        }

        // Each position gets its own view type so checkbox views are not recycled between rows
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * The holder registers itself as the row's click listener, but onClick is empty, so only
         * the checkbox changes a selection.
         */
        inner class LanguageViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
            private val nameView: TextView
            val checkBox: CheckBox

            fun bindName(name: String?) {
                nameView.text = name
            }

            override fun onClick(view: View) {}

            init {
                itemView.setOnClickListener(this)
                nameView = this.itemView.findViewById(R.id.textView_language)
                checkBox = this.itemView.findViewById(R.id.checkbox_language)
            }
        }
    }
}
