/*
 * Holds a message thread response that Gson decodes using the key in each @SerializedName.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * premium alone defaults to false rather than null, though an explicit JSON null still sets it to
 * null; correspondentLastSeen reads correspondent_last_seen.
 */
data class GetMessage(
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
    val thread_cache_id: String? = null,
    @SerializedName("correspondent_last_seen")
    val correspondentLastSeen: String? = null
)
