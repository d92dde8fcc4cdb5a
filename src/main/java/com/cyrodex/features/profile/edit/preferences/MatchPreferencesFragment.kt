/*
 * Edits match preferences with one spinner per API field. The fields array, spinnerIds and each
 * field's code list are matched by index. Each spinner's labels run parallel to a list of codes,
 * so a selected position maps back to the code stored in selections and later sent. The presenter
 * reports back through PreferenceView: progress is shown before each request and hidden in
 * showPreferenceOptions, onSaved or showError. The premium flag from the loaded Preference both
 * locks the spinners past the fifth and picks which update call is made.
 */
package com.cyrodex.features.profile.edit.preferences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.cyrodex.Kumneger
import com.cyrodex.activities.CommonActivity
import com.cyrodex.and.R
import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.models.Preference
import com.cyrodex.models.PreferenceOption
import com.cyrodex.preference.presenter.PreferencePresenter
import com.cyrodex.preference.presenter.PreferenceView
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import javax.inject.Inject

/**
 * Match preferences. Loading runs as a chain: loadPreference, then showPreference, then
 * loadPreferenceOptions, then showPreferenceOptions, which hides the progress. Members without
 * premium may only change the first five fields.
 */
class MatchPreferencesFragment : BaseFragment<PreferencePresenter<*>>(), PreferenceView {

    @Inject
    lateinit var api: AccountOpsApi

    /**
     * The form fields in the API's order; the first five are the ones updatePreferenceSubset sends.
     */
    private val fields = arrayOf(
        "age_min", "age_max", "marital_status", "region", "religion", "height_min",
        "height_max", "language", "education", "employment", "occupation", "grew_up"
    )

    /**
     * Keyed by field name: codes[field] holds the codes shown in that spinner in label order, and
     * selections[field] holds the code last picked.
     */
    private val spinners = HashMap<String, Spinner>()
    private val codes = HashMap<String, ArrayList<String>>()
    private val selections = HashMap<String, String>()
    /**
     * Null until showPreference runs; until then the update button treats the user as not premium.
     */
    private var preference: Preference? = null
    private lateinit var upsellText: TextView
    private lateinit var buttonBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before api is passed to the presenter.
        Kumneger.component.inject(this)
        viewModel = PreferencePresenter<PreferenceView>(api, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_match_preferences, container, false)

        val spinnerIds = intArrayOf(
            R.id.spinner_age_from, R.id.spinner_age_to, R.id.spinner_marital_status,
            R.id.spinner_region, R.id.spinner_religion, R.id.spinner_height_from,
            R.id.spinner_height_to, R.id.spinner_language, R.id.spinner_education,
            R.id.spinner_employment, R.id.spinner_occupation, R.id.spinner_grewup
        )
        // spinnerIds must follow the same order as fields, since position i links a field name to
        // its spinner.
        for (i in fields.indices) {
            val field = fields[i]
            val spinner = view.findViewById<Spinner>(spinnerIds[i])
            spinners[field] = spinner
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The position indexes the same list that supplied the spinner's labels, so it
                    // yields the matching code.
                    selections[field] = codes[field]!![position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        upsellText = view.findViewById(R.id.preference_upsell)

        buttonBack = view.findViewById(R.id.button_back)
        buttonBack.setOnClickListener { activity?.onBackPressed() }

        view.findViewById<View>(R.id.btn_update).setOnClickListener {
            // An unselected field becomes "", which the empty check below catches; for example, a
            // non-premium user with no region chosen gets the missing-info dialog.
            val values = fields.map { selections[it] ?: "" }
            val premium = preference?.premium == true
            // Non-premium users are checked only on indexes 0 to 4, the spinners left enabled for
            // them.
            val needed = if (premium) values else values.subList(0, 5)
            if (needed.any { it.isEmpty() }) {
                DialogHelper.showErrorMessage(activity, getString(R.string.alert_missing_info))
                return@setOnClickListener
            }

            (activity as CommonActivity?)?.showProgress()
            // Arguments go by position in fields order.
            if (premium) {
                viewModel.updatePreferences(
                    values[0], values[1], values[2], values[3], values[4], values[5],
                    values[6], values[7], values[8], values[9], values[10], values[11]
                )
            } else {
                viewModel.updatePreferenceSubset(values[0], values[1], values[2], values[3], values[4])
            }
        }

        (activity as CommonActivity?)?.showProgress()
        // Progress stays on until the options arrive or an error is shown.
        viewModel.loadPreference()
        return view
    }

    override fun showPreference(preference: Preference) {
        // Stored before the options load, so the spinners can be preselected from it.
        this.preference = preference
        // Runs on the calling thread; no views are touched here.
        viewModel.loadPreferenceOptions()
    }

    override fun showPreferenceOptions(options: List<PreferenceOption>) {
        activity?.runOnUiThread {
            val premium = preference?.premium == true
            for (i in fields.indices) {
                val field = fields[i]
                // A field with no matching option is skipped, leaving its spinner without an
                // adapter and codes without an entry.
                val option = options.firstOrNull { it.field == field } ?: continue
                val fieldCodes = ArrayList<String>()
                val labels = ArrayList<String>()
                // A choice is [code, label]; an option without choices is a number range.
                if (option.choices != null) {
                    for (choice in option.choices) {
                        fieldCodes.add(choice[0])
                        labels.add(choice[1])
                    }
                } else if (option.min != null && option.max != null) {
                    // Inclusive: min 18 and max 20 give the codes and labels "18", "19" and "20".
                    for (number in option.min..option.max) {
                        fieldCodes.add(number.toString())
                        labels.add(number.toString())
                    }
                }
                // Stored before the adapter is set, so the selection listener can map positions to
                // codes.
                codes[field] = fieldCodes
                val spinner = spinners[field]!!
                spinner.adapter = ImageUtils.createSpinnerAdapter(activity, labels)

                // The saved value wins over the option's default. If neither is in fieldCodes,
                // indexOf gives -1 and the spinner keeps its first item.
                val current = storedValue(field) ?: option.jsonMemberDefault?.toString()
                val index = fieldCodes.indexOf(current)
                if (index >= 0) {
                    spinner.setSelection(index)
                }
                // Indexes 5 and above are locked for non-premium users, the same fields
                // updatePreferenceSubset leaves out.
                if (!premium && i >= 5) {
                    spinner.isEnabled = false
                }
            }

            // Shown only to non-premium users, and only when the preference carries upsell text.
            if (!premium && preference?.upsell != null) {
                upsellText.text = preference?.upsell
                upsellText.visibility = View.VISIBLE
            }
            (activity as CommonActivity?)?.hideProgress()
        }
    }

    /**
     * Maps a field name to its saved value; the else branch answers with grew_up for any name not
     * listed above.
     */
    private fun storedValue(field: String): String? {
        val stored = preference?.preferences ?: return null
        return when (field) {
            "age_min" -> stored.age_min
            "age_max" -> stored.age_max
            "marital_status" -> stored.marital_status
            "region" -> stored.region
            "religion" -> stored.religion
            "height_min" -> stored.height_min
            "height_max" -> stored.height_max
            "language" -> stored.language
            "education" -> stored.education
            "employment" -> stored.employment
            "occupation" -> stored.occupation
            else -> stored.grew_up
        }
    }

    /**
     * Closes the hosting activity once the save succeeds.
     */
    override fun onSaved() {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            activity?.finish()
        }
    }

    /**
     * Ends whichever request is pending, load or save, and reports its error.
     */
    override fun showError(error: String?) {
        activity?.runOnUiThread {
            (activity as CommonActivity?)?.hideProgress()
            DialogHelper.showErrorMessage(activity, error)
        }
    }
}
