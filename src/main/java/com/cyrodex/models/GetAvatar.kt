/*
 * Wraps the avatar string that Gson reads from a single JSON key.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class GetAvatar(
    @SerializedName("avatar")
    val avatar: String? = null
)
