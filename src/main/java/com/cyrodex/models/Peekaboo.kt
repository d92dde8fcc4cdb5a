/*
 * Holds a smaller profile preview than PeekItem: thumbnail, region, first name and age only.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key first_name onto firstName, and any missing key stays null.
 */
data class Peekaboo(

    @field:SerializedName("thumbnail")
    val thumbnail: String? = null,

    @field:SerializedName("region")
    val region: String? = null,

    @field:SerializedName("first_name")
    val firstName: String? = null,

    @field:SerializedName("age")
    val age: Int? = null
)
