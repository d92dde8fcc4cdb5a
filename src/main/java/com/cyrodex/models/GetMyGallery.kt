/*
 * Holds one gallery image entry that Gson decodes using each @SerializedName key.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * flaggedMessage is typed Any?, so Gson stores whatever JSON shape arrives.
 */
data class GetMyGallery(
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
