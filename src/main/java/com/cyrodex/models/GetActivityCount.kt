/*
 * Carries the activity counters Gson reads from JSON, such as unread messages, likes and profile
 * views.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Counters default to 0, so an absent key reads as zero.
 */
data class GetActivityCount(
    @SerializedName("matched_unseen")
    val matchedUnseen: Int = 0,
    @SerializedName("unseen_feeds")
    val unseenFeeds: Int = 0,
    @SerializedName("viewed_me")
    val viewedMe: Int = 0,
    @SerializedName("unread_messages")
    val unreadMessages: Int = 0,
    @SerializedName("i_liked")
    val iLiked: Int = 0,
    @SerializedName("i_matched")
    val iMatched: Int = 0,
    @SerializedName("liked_me")
    val likedMe: Int = 0
)
