/*
 * Gson model pairing a field name with a minimum value, both nullable.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class BioOption(
    @SerializedName("field")
    val field: String? = null,
    @SerializedName("min")
    val min: Int? = null
)
