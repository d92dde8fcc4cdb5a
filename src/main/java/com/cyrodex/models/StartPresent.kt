/*
 * Carries one nullable prompt string, mapped from the JSON key "prompt".
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class StartPresent(

	@SerializedName("prompt")
	val prompt: String? = null
)
