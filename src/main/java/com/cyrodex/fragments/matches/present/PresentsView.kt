/*
 * Callbacks through which a present-selection screen receives its gift list, start and send
 * results, and error messages.
 */
package com.cyrodex.fragments.matches.present

import com.cyrodex.base.BaseView
import com.cyrodex.models.GiftPresent
import com.cyrodex.models.SendPresent
import com.cyrodex.models.StartPresent

interface PresentsView : BaseView {
    fun showGift(response: GiftPresent?)

    fun showStartPresent(response: StartPresent?)

    fun showSendPresent(response: SendPresent?)

    fun showMessage(message: String)
}
