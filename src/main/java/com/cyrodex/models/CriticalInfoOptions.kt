/*
 * Holds one field with its info text and choices, a nullable list of string lists.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class CriticalInfoOptions(
    @SerializedName("field")
    val field : String?= null,
    @SerializedName("info")
    val info : String?= null,
    @SerializedName("choices")
    val choices : List<List<String>> ?=null
)
