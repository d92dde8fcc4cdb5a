/*
 * Carries a single nullable prompt string, mapped from the JSON key "prompt".
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class SignupPrmopt(

	@SerializedName("prompt")
	val prompt: String? = null
)
