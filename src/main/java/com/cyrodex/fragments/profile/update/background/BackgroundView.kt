/*
 * Callbacks through which BackgroundPresenter hands the loaded background, the option list, save
 * success or error text (possibly null) to the screen.
 */
package com.cyrodex.fragments.profile.update.background

import com.cyrodex.base.BaseView
import com.cyrodex.models.BackgroundInfoOptions
import com.cyrodex.models.GetBackgroundInfo

interface BackgroundView : BaseView{
    fun showBackgroundInfo(backgroundInfo : GetBackgroundInfo)
    fun showError(error : String?)
    fun showOptions(options : List<BackgroundInfoOptions>)
    fun onSaveSuccess()
}
