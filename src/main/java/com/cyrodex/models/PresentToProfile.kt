/*
 * Holds a profile's id, names, thumbnail and last-seen value, mapped from snake_case JSON keys by
 * Gson, each null by default.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class PresentToProfile(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("last_seen")
    val last_seen: String? = null
)
