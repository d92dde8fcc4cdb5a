/*
 * Callbacks the presenter uses to report loaded codes, errors and redeem success.
 */
package com.cyrodex.features.giftcode.ui

import com.cyrodex.base.BaseView
import com.cyrodex.models.GiftCode

interface GiftCodeView : BaseView {
    fun showGiftCodes(giftCode: GiftCode)
    fun showError(message: String?)
    fun showSuccess()
}
