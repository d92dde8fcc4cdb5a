/*
 * Holds a profile's basic details parsed from JSON, mapping each snake_case key such as first_name
 * onto a camelCase Kotlin property.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so absent keys stay null.
 */
data class GetBasicInfo(

    @field:SerializedName("area")
    val area: Int? = null,

    @field:SerializedName("languages")
    val languages: List<String>? = null,

    @field:SerializedName("last_name")
    val lastName: String? = null,

    @field:SerializedName("region")
    val region: Int? = null,

    @field:SerializedName("first_name")
    val firstName: String? = null,

    @field:SerializedName("email")
    val email: String? = null,

    @field:SerializedName("profile_for")
    val profileFor: String? = null
)
