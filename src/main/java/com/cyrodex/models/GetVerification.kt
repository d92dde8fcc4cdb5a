/*
 * Carries whether verification was requested and an optional message, both null when absent from
 * the JSON.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class GetVerification(
    @SerializedName("requested")
    val requested: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
)
