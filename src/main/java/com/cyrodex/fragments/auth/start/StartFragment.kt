/*
 * Collects a new user's starting search choices through five spinners, saves them, then moves on
 * to phone signup. onCreate injects the API and builds the presenter. onCreateView seeds the lists
 * with a default entry, shows progress and asks the presenter for options. The presenter answers
 * through showOptions, which fills parallel label and value lists and attaches adapters, or
 * through showError; both hide progress. Selection listeners copy the value at the chosen position
 * into a field, and the next button checks those fields before writing them to Prefs and swapping
 * in PhoneSignupFragment.
 */
package com.cyrodex.fragments.auth.start

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.FragmentManager
import com.cyrodex.Kumneger
import com.cyrodex.activities.StartActivity
import com.cyrodex.and.R
import com.cyrodex.api.AuthApi
import com.cyrodex.base.BaseFragment
import com.cyrodex.auth.phone.PhoneSignupFragment
import com.cyrodex.models.PeekabooOption
import com.cyrodex.utilities.DialogHelper
import com.cyrodex.utilities.ImageUtils
import com.cyrodex.utilities.Prefs
import javax.inject.Inject
import org.json.JSONObject

class StartFragment : BaseFragment<PeekabooPresenter<*>>(), PeekabooView {
    private lateinit var profileFor: Spinner
    private lateinit var lookingFor: Spinner
    private lateinit var ageFrom: Spinner
    private lateinit var ageTo: Spinner
    private lateinit var livingIn: Spinner
    private lateinit var fragManager: FragmentManager
    /**
     * Each of these selection fields stays empty until its spinner's listener fires. The next
     * button treats an empty field as missing information.
     */
    private var profileForValue = ""
    private var toAgeDefault = ""
    private var fromAgeMax = ""

    /**
     * Labels and values are parallel lists: the spinner shows the label at index i and the
     * listener stores the value at the same index. Index 0 of the profile-for, looking-for and
     * living-in lists is the default entry added in onCreateView, so server choices start at index
     * 1.
     */
    private val profileForLabels = ArrayList<String>()
    private val profileForValues = ArrayList<String>()
    private val lookingForLabels = ArrayList<String>()
    private val lookingForValues = ArrayList<String>()
    private val livingInLabels = ArrayList<String>()
    private val livingInValues = ArrayList<String>()
    /**
     * These are parallel lists filled from the profile-for option's JSON in showOptions. The key
     * at index i maps to the looking-for value at index i.
     */
    private val profileMatchKeys = ArrayList<String>()
    private val profileMatchValues = ArrayList<String>()
    /**
     * Unlike the other lists, the age lists have no default entry. They hold every integer from
     * the option's minimum to its maximum, inclusive, as strings, so a spinner position indexes
     * them directly.
     */
    private val fromAgeValues = ArrayList<String>()
    private val ageToValues = ArrayList<String>()

    private var viewCache: HashMap<Any, Any>? = null
    private var dataLoaded = false

    private var lookingForValue = ""
    private var ageFromValue = ""
    private var ageToValue = ""
    private var livingInValue = ""


    @Inject
    lateinit var api: AuthApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is built, because api is lateinit and is read on
        // the next lines.
        Kumneger.component.inject(this)
        // activity!! throws if the fragment is not attached. The manager kept here is used later
        // by the next button to replace this fragment.
        fragManager = activity!!.supportFragmentManager
        viewModel = PeekabooPresenter<PeekabooView>(api, this)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_start, container, false)
        profileFor = view.findViewById(R.id.spinner_profile_for)
        lookingFor = view.findViewById(R.id.spinner_looking_for)
        ageFrom = view.findViewById(R.id.spinner_age_from)
        ageTo = view.findViewById(R.id.spinner_age_to)
        livingIn = view.findViewById(R.id.spinner_living_in)

        // The default entries go in before loadOptions, so the choices appended by showOptions
        // always follow them.
        profileForLabels.add(getString(R.string.spinner_default_label))
        profileForValues.add(getString(R.string.spinner_default_value))
        lookingForLabels.add(getString(R.string.spinner_default_label))
        lookingForValues.add(getString(R.string.spinner_default_value))
        livingInLabels.add(getString(R.string.spinner_default_label))
        livingInValues.add(getString(R.string.spinner_default_value))

        (activity as StartActivity?)!!.showProgress()
        viewModel.loadOptions()

        // Tapping a label opens the matching spinner's dropdown.
        view.findViewById<View>(R.id.label_profile_for).setOnClickListener { profileFor.performClick() }
        view.findViewById<View>(R.id.label_looking_for).setOnClickListener { lookingFor.performClick() }
        view.findViewById<View>(R.id.label_age_from).setOnClickListener { ageFrom.performClick() }
        view.findViewById<View>(R.id.label_age_to).setOnClickListener { ageTo.performClick() }
        view.findViewById<View>(R.id.label_living_in).setOnClickListener { livingIn.performClick() }

        profileFor.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, view: View?, position: Int, id: Long) {
                profileForValue = profileForValues[position]
                // Finds the first mapping key equal to the chosen value, then selects the first
                // looking-for entry whose value equals the mapped value. For example, keys ["a"]
                // with values ["f"] and lookingForValues [default, "m", "f"] select index 2. That
                // selection change then reaches the looking-for listener, which records it. If
                // there is no key or no matching entry, looking-for is left unchanged.
                for (index in profileMatchKeys.indices) {
                    val key = profileMatchKeys[index]
                    if (key == profileForValue) {
                        val matchesValue = profileMatchValues[index]
                        for (i in lookingForValues.indices) {
                            val genderValue = lookingForValues[i]
                            if (genderValue == matchesValue) {
                                lookingFor.setSelection(i)
                                break
                            }
                        }
                        break
                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }
        lookingFor.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Unlike the other choices, the gender value and its position are written to Prefs
                // on every selection, not only when next is pressed.
                lookingForValue = lookingForValues[position]
                Prefs.save("intereseted_gender", lookingForValue)
                Log.i("zeno", "pos $position")
                Prefs.save("intereseted_gender_position", position)

            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }
        ageFrom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position needs no offset, because the age lists have no default entry.
                ageFromValue = fromAgeValues[position]
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }
        ageTo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                ageToValue = ageToValues[position]
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }
        livingIn.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                livingInValue = livingInValues[position]
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }

        view.findViewById<Button>(R.id.btn_next).setOnClickListener {
            // All five values must be non-empty. The ages then parse as integers, since the age
            // lists hold only integer strings, and a from-age above the to-age is rejected. For
            // example, 30 to 25 shows an error, while 25 to 25 passes.
            if (profileForValue.isNotEmpty() && lookingForValue.isNotEmpty() && ageFromValue.isNotEmpty() && ageToValue.isNotEmpty() && livingInValue.isNotEmpty()) {
                val fromAge = ageFromValue.toInt()
                val toAge = ageToValue.toInt()
                if (fromAge > toAge) {
                    DialogHelper.showErrorMessage(activity, getString(R.string.alert_invalid_age))
                } else {
                    Log.i("zeno", "LOOKINNG_FOR in start fragment: $lookingForValue")
                    // The looking-for value is stored under two keys.
                    Prefs.save("profile_for", profileForValue)
                    Prefs.save("option_looking_for", lookingForValue)
                    Prefs.save("looking_for", lookingForValue)
                    Prefs.save("age_min", ageFromValue)
                    Prefs.save("age_max", ageToValue)
                    Prefs.save("region", livingInValue)
                    val phoneSignupFragment = PhoneSignupFragment()
                    // The transaction is not added to the back stack, and it replaces this
                    // fragment under the tag "OTPFragment".
                    fragManager.beginTransaction().replace(R.id.frameContainer, phoneSignupFragment, "OTPFragment").commit()
                }
            } else {
                DialogHelper.showErrorMessage(activity, getString(R.string.alert_missing_info))
            }
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved; super is not called.
    }

    override fun showOptions(options: List<PeekabooOption>) {
        // Spinners and adapters are updated on the UI thread. Each option group is taken from the
        // first option whose field matches, and the loop stops there. Any exception, such as null
        // choices, bad JSON or a null age, is printed and skips the groups not yet filled, but
        // progress is still hidden.
        activity!!.runOnUiThread {
            try {
                for (i in options.indices) {
                    if (options[i].field == "profile_for") {
                        val choices = options[i].choices!!
                        for (j in choices.indices) {
                            // Each choice holds the stored value at element 0 and the shown label
                            // at element 1.
                            profileForValues.add(choices[j]!![0])
                            profileForLabels.add(choices[j]!![1])
                        }
                        profileFor.adapter = ImageUtils.createAdapter(activity, profileForLabels)
                        // Maps each profile-for value to the gender value it preselects
                        val matchesJSON = JSONObject(options[i].gender.toString().trim { it <= ' ' })
                        // names() returns null for an empty JSON object, so the !! throws and
                        // parsing ends in the catch block before the gender, age and region groups
                        // are filled.
                        val jsonKeys = matchesJSON.names()!!
                        for (index in 0 until jsonKeys.length()) {
                            val key = jsonKeys.getString(index)
                            val value = matchesJSON.getString(key)
                            profileMatchKeys.add(key)
                            profileMatchValues.add(value)
                        }
                        break
                    }
                }
                for (i in options.indices) {
                    if (options[i].field == "gender") {
                        val choices = options[i].choices!!
                        for (j in choices.indices) {
                            lookingForValues.add(choices[j]!![0])
                            lookingForLabels.add(choices[j]!![1])
                        }
                        lookingFor.adapter = ImageUtils.createAdapter(activity, lookingForLabels)
                        break
                    }
                }
                for (i in options.indices) {
                    if (options[i].field == "age_min") {
                        val fromAgeDefault = options[i].defaultAge
                        val fromAgeMin = options[i].minAge
                        fromAgeMax = options[i].maxAge.toString()
                        // The range is inclusive: a minimum of 18 and a maximum of 20 gives "18",
                        // "19" and "20". The maximum is turned into a string and parsed back.
                        for (index in fromAgeMin!! until Integer.parseInt(fromAgeMax) + 1) {
                            fromAgeValues.add(index.toString())
                        }
                        ageFrom.adapter = ImageUtils.createAdapter(activity, fromAgeValues)
                        // This selects the index whose integer equals the default age. If none
                        // matches, the spinner stays on its first item.
                        for (index in fromAgeValues.indices) {
                            val item = Integer.parseInt(fromAgeValues[index])
                            if (fromAgeDefault == item) {
                                ageFrom.setSelection(index)
                            }
                        }
                        break
                    }
                }
                for (i in options.indices) {
                    if (options[i].field == "age_max") {
                        // Here the default is compared as a string. A null defaultAge becomes
                        // "null" and matches no entry.
                        toAgeDefault = options[i].defaultAge.toString()
                        val toAgeMin = options[i].minAge!!
                        val toAgeMax = options[i].maxAge!!
                        for (index in toAgeMin until toAgeMax + 1) {
                            ageToValues.add(index.toString())
                        }
                        ageTo.adapter = ImageUtils.createAdapter(activity, ageToValues)
                        for (index in ageToValues.indices) {
                            if (toAgeDefault == ageToValues[index]) {
                                ageTo.setSelection(index)
                            }
                        }
                        break
                    }
                }
                for (i in options.indices) {
                    if (options[i].field == "region") {
                        val choices = options[i].choices!!
                        for (j in choices.indices) {
                            livingInValues.add(choices[j]!![0])
                            livingInLabels.add(choices[j]!![1])
                        }
                        livingIn.adapter = ImageUtils.createAdapter(activity, livingInLabels)
                        break
                    }
                }
                // This is set only once every option group above has been processed without an
                // exception.
                dataLoaded = true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            (activity as StartActivity?)!!.hideProgress()
        }
    }

    override fun showError(message: String) {
        // The progress is hidden and the message shown on the UI thread. activity!! throws if the
        // fragment has already been detached.
        activity!!.runOnUiThread {
            (activity as StartActivity?)!!.hideProgress()
            DialogHelper.showErrorMessage(activity, message)
        }
    }

    override fun releaseViews() {
        // The cache is cleared only if it was ever created. onDestroyView calls this method after
        // the superclass has torn down the view.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
