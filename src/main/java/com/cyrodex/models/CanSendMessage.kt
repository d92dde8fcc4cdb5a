/*
 * Gson model mapping thread_id to threadId, null when the key is absent.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class CanSendMessage(
    @SerializedName("thread_id")
    val threadId: Int? = null
)
