/*
 * Presenter results arrive on a background thread, so implementers must switch to the UI thread
 * before touching views.
 */
package com.cyrodex.fragments.payment.membership

import com.cyrodex.base.BaseView
import com.cyrodex.models.GetMembership

import okhttp3.ResponseBody

/**
 * Callbacks MembershipPresenter delivers to the membership screen.
 */
interface MembershipView: BaseView {
    fun showMembership(membership: GetMembership)
    /**
     * Gets the server's error body, or the exception message when that body is missing or
     * unreadable.
     */
    fun showError(message: String?)
    fun onRefreshComplete(response: ResponseBody)
}
