/*
 * Gson model of a present, with each JSON key mapped to a nullable field.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Price stays a string and is not parsed as a number.
 */
data class Present(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("price")
    val price: String? = null
)
