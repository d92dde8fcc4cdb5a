/*
 * Callbacks the feed screen implements so a presenter can deliver feed pages or errors, toggle the
 * empty state, and report like, follow, hide and remove results.
 */
package com.cyrodex.feed.presenter

import com.cyrodex.base.BaseView
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedList

interface FeedView : BaseView {
    fun showFeeds(feedList: FeedList?)
    fun showEmptyState()
    fun hideEmptyState()
    fun showError(message: String)

    fun onLikeAdded(result: FeedActionResult?)
    fun onLikeRemoved(result: FeedActionResult?)
    fun onFollowAdded(result: FeedActionResult?)
    fun onFollowRemoved(result: FeedActionResult?)
    fun onHidden()
    fun onRemoved()
}
