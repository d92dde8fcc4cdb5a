/*
 * Gson model of a field name and its choices, read as a nested array of string arrays.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class SignupBackgroundOption(

	@field:SerializedName("field")
	val field: String? = null,

	@field:SerializedName("choices")
	val choices: List<List<String>>? = null
)
