/*
 * Holds an inbox response that Gson decodes using the key in each @SerializedName, with every
 * property nullable and null by default.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin name last_seen is filled from the JSON key last_message_sent, so renaming either side
 * breaks the mapping.
 */
data class GetInbox(
    @SerializedName("next")
    val next: String? = null,
    @SerializedName("premium")
    val premium: Boolean? = null,
    @SerializedName("previous")
    val previous: String? = null,
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("upsell")
    val upsell: String? = null,
    @SerializedName("last_message_sent")
    val last_seen: String? = null,
    @SerializedName("inbox_cache_id")
    val inbox_cache_id: String? = null,
    @SerializedName("results")
    val results: List<ResultsItemInbox>? = null
)
