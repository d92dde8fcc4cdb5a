/*
 * Gson model of a field, a gender and nested string-list choices; absent JSON keys leave
 * properties null.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class BasicInfoOption(
    @SerializedName("field")
    val field: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("choices")
    val choices: List<List<String>>? = null
)
