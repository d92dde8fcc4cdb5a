/*
 * Callbacks through which the presenter returns the bio, its length options, errors and update
 * success.
 */
package com.cyrodex.fragments.profile.update.bio

import com.cyrodex.base.BaseView
import com.cyrodex.models.BioOption
import com.cyrodex.models.GetBio

interface UpdateBioView: BaseView {
    fun showBio(bioInfo: GetBio?)
    fun showError(message: String?)
    fun showBioOptions(bioOptions: List<BioOption?>?)
    fun onUpdateSuccess()
}
