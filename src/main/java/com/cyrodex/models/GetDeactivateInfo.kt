/*
 * Holds the texts, flags and selectable reason lists for deactivating or deleting an account,
 * parsed from JSON with each snake_case key mapped to a camelCase property.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * The delete_reasons key maps to the property deletRreasons, so Kotlin callers must use that exact
 * spelling.
 */
data class GetDeactivateInfo(

    @field:SerializedName("deactivate_text")
    val deactivateText: String? = null,

    @field:SerializedName("delete_text")
    val deleteText: String? = null,

    @field:SerializedName("show_delete")
    val showDelete: Boolean? = null,

    @field:SerializedName("deactivated")
    val deactivated: Boolean? = null,

    @field:SerializedName("deactivate_why")
    val deactivateWhy: String? = null,

    @field:SerializedName("delete_why")
    val deleteWhy: String? = null,

    @field:SerializedName("deactivate_reasons")
    val deactivateReasons: List<String>? = null,

    @field:SerializedName("delete_reasons")
    val deletRreasons: List<String>? = null

)
