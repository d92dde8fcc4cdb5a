/*
 * Gson model pairing a prompt string with the object read from the to_profile key.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class SendPresent(

	@field:SerializedName("prompt")
	val prompt: String? = null,

	@field:SerializedName("to_profile")
	val ToProfile: ToProfile? = null

	)
