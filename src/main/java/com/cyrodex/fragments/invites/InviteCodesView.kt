/*
 * The contract the invite codes screen implements to receive its loaded codes or an error message.
 */
package com.cyrodex.fragments.invites

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetInviteCodes

interface InviteCodesView : BaseView {
    fun showInviteCodes(getInviteCodes: GetInviteCodes)
    fun showError(message: String?)
}
