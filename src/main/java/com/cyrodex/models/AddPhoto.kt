/*
 * Gson model for a photo_id value, null when the JSON omits it.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class AddPhoto(
    @SerializedName("photo_id")
    val photoId: Int? = null
)
