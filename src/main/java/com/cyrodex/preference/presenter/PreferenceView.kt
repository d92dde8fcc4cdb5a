/*
 * Callbacks that PreferencePresenter invokes with the loaded preferences, the option list, a save
 * confirmation, or error text that may be null.
 */
package com.cyrodex.preference.presenter

import com.cyrodex.base.BaseView
import com.cyrodex.models.Preference
import com.cyrodex.models.PreferenceOption

interface PreferenceView : BaseView {

    fun showPreference(preference: Preference)

    fun showError(error: String?)

    fun showPreferenceOptions(options: List<PreferenceOption>)

    fun onSaved()

}
