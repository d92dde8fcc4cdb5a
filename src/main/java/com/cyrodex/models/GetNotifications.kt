/*
 * Carries the notification toggles for likes, messages and matches, which Gson maps from
 * snake_case keys.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class GetNotifications(
    @SerializedName("notify_likes")
    val notifyLikes: Boolean? = null,
    @SerializedName("notify_messages")
    val notifyMessages: Boolean? = null,
    @SerializedName("notify_matches")
    val notifyMatches: Boolean? = null
)
