/*
 * Adds nothing to BaseViewModel, and its api and view arguments are not stored.
 */
package com.cyrodex.fragments.feed.main

import com.cyrodex.api.AccountOpsApi
import com.cyrodex.base.BaseViewModel

class FeedMainPresenter<I : FeedMainView>(api: AccountOpsApi, view: FeedMainView?) : BaseViewModel<I>()
