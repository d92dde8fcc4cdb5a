/*
 * Lists the callbacks a presenter uses to report feed pages, item action results, errors and empty
 * results to the screen that shows the feed.
 */
package com.cyrodex.feed.action

import com.cyrodex.base.BaseView
import com.cyrodex.models.FeedActionResult
import com.cyrodex.models.FeedList

interface NewsFeedView : BaseView {
    fun onFeedLoaded(feedList: FeedList?)
    fun onLoadComplete()

    fun onActionSuccess(result: FeedActionResult?)

    fun onActionComplete(result: FeedActionResult?)

    fun onLikeSuccess(result: FeedActionResult?)

    fun onUnbookmarkSuccess(result: FeedActionResult?)

    fun onErrorMessage(message: String)

    fun onEmpty()
}
