/*
 * Holds a count, next and previous strings, and a list of FeedListItem results, each optional and
 * mapped by Gson from same-named keys.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class FeedList(
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("next")
    val next: String? = null,
    @SerializedName("previous")
    val previous: String? = null,
    @SerializedName("results")
    val results: List<FeedListItem>? = null,
)
