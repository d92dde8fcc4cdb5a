/*
 * Marker interface for the feed screen, adding nothing to BaseView.
 */
package com.cyrodex.fragments.feed.main

import com.cyrodex.base.BaseView

interface FeedMainView : BaseView
