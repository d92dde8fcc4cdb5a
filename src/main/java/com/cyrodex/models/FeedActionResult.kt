/*
 * Carries an optional prompt that Gson reads from the "prompt" key.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class FeedActionResult(
    @SerializedName("prompt")
    val prompt: String? = null,
)
