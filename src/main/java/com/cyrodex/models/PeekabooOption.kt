/*
 * Gson reads one option into this model: an age range with a default, or a list of choices, all
 * nullable.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys default, min and max map to the age fields, and gender is typed Any, so any JSON
 * value is accepted.
 */
data class PeekabooOption(
    @SerializedName("field")
    val field: String? = null,
    @SerializedName("gender")
    val gender: Any? = null,
    @SerializedName("default")
    val defaultAge: Int? = null,
    @SerializedName("min")
    val minAge: Int? = null,
    @SerializedName("max")
    val maxAge: Int? = null,
    @SerializedName("choices")
    val choices: List<List<String>>? = null
)
