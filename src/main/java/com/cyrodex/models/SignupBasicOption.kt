/*
 * Holds one basic signup field with its info text and its choices as nested string lists, all
 * nullable.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class SignupBasicOption(

	@SerializedName("field")
	val field: String? = null,

	@SerializedName("info")
	val info: String? = null,

	@SerializedName("choices")
	val choices: List<List<String>>? = null
)
