package com.cyrodex.support

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetFAQs
import com.cyrodex.models.GetSupportInfo

/**
 * Callbacks the presenter uses for loaded support data, FAQ groups or a nullable error message.
 */
interface SupportView : BaseView {
    fun showSupportInfo(supportInfo: GetSupportInfo)
    fun showError(error: String?)
    fun showFaqs(faqs: List<GetFAQs>)
}
