/*
 * Gson maps one inbox entry's snake_case keys onto camelCase fields, with a nested Correspondent
 * object; every field defaults to null.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class ResultsItemInbox(
    @SerializedName("unread_messages")
    val unreadMessages: Int? = null,
    @SerializedName("correspondent")
    val correspondent: Correspondent? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("excerpt")
    val excerpt: String? = null,
    @SerializedName("last_message_sent")
    val lastMessageSent: String? = null
)
