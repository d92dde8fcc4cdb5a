package com.cyrodex.inject.gamma.first

import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel

/**
 * Has no members of its own; all behaviour comes from BaseViewModel.
 */
class FeedMainPresenter<I : FeedMainView>(api: AccountOpsApi, view: FeedMainView?) : BaseViewModel<I>()
