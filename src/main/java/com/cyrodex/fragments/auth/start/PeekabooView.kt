/*
 * Callbacks through which PeekabooPresenter delivers loaded options or one error message.
 */
package com.cyrodex.fragments.auth.start

import com.cyrodex.base.BaseView
import com.cyrodex.models.PeekabooOption

interface PeekabooView : BaseView {
    fun showOptions(options: List<PeekabooOption>)
    fun showError(error: String)
}
