/*
 * Gson model for a prompt: a title, prompt text, plan text and a nullable flag read from the
 * plans_show key.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class GCMPrompt(
        @field:SerializedName("title")val title: String? = null,
        @field:SerializedName("prompt")val prompt: String? = null,
        @field:SerializedName("plans_text")val plansText: String? = null,
        @field:SerializedName("plans_show")val planShow: Boolean? = null
)
