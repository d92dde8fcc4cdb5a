/*
 * Callbacks the gift prompt presenter uses to deliver a prompt or an error.
 */
package com.cyrodex.giftprompt

import com.cyrodex.base.BaseView
import com.cyrodex.models.GCMPrompt

interface GiftPromptView: BaseView{
    fun showPrompt(gcmPrompt: GCMPrompt)

    fun showError(message: String?)
}
