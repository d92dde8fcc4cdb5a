/*
 * Gson model of one preference setting: a numeric range with a default, or a list of choices.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Each choice is itself a list of strings, and missing keys stay null.
 */
data class PreferenceOption(
    @SerializedName("default")
    val jsonMemberDefault: Int? = null,
    @SerializedName("min")
    val min: Int? = null,
    @SerializedName("field")
    val field: String? = null,
    @SerializedName("max")
    val max: Int? = null,
    @SerializedName("choices")
    val choices: List<List<String>>? = null
)
