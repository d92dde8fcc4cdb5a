/*
 * Gson maps one message entry onto mutable fields, with nested Sender and Present objects; being
 * var, fields such as read can change after parsing.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class ResultsItemMessage(
    @SerializedName("read")
    var read: Boolean? = null,
    @SerializedName("sender")
    var sender: Sender? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("sent")
    var sent: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("message_type")
    var messageType: String? = null,
    @SerializedName("present")
    var present: Present? = null
)
