/*
 * Gson maps one page of a message listing into this class: results holds the ResultsItemMessage
 * entries, while count, next and previous describe the paging.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; premium alone falls back to false instead of null when its key is
 * missing.
 */
data class GetNewMessages(
    @SerializedName("next")
    val next: String? = null,
    @SerializedName("premium")
    val premium: Boolean? = false,
    @SerializedName("previous")
    val previous: String? = null,
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("upsell")
    val upsell: String? = null,
    @SerializedName("can_send")
    val can_send: Boolean? = null,
    @SerializedName("results")
    val results: List<ResultsItemMessage>? = null,
    @SerializedName("thread_cache_id")
    val thread_cache_id: String? = null
)
