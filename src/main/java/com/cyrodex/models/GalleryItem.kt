/*
 * Gson-mapped gallery image entry, read from snake_case JSON keys.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so absent JSON keys stay null.
 */
data class GalleryItem(
    @SerializedName("flagged")
    val flagged: Boolean? = null,
    @SerializedName("resized_image")
    val resizedImage: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("flagged_message")
    val flaggedMessage: Any? = null,
    @SerializedName("order")
    val order: Int? = null
)
