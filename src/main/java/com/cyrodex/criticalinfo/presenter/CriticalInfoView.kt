/*
 * Callbacks that CriticalInfoPresenter invokes: one for each loaded result, onSaved after a
 * successful update, and showError with possibly null text.
 */
package com.cyrodex.criticalinfo.presenter

import com.cyrodex.base.BaseView
import com.cyrodex.models.CriticalInfoOptions
import com.cyrodex.models.GetCriticalInfo

interface CriticalInfoView : BaseView {

    fun showCriticalInfo(criticalInfo: GetCriticalInfo)

    fun showError(error: String?)

    fun onSaved()

    fun showCriticalInfoOptions(criticalInfoOptions: List<CriticalInfoOptions>)
}
