/*
 * Gson model of a named field and its choices, each an inner list of strings.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class BackgroundInfoOptions(
    @SerializedName("field")
    val field: String? = null,
    @SerializedName("choices")
    val choices: List<List<String>>? = null
)
