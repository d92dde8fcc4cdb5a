/*
 * Holds one personal signup field and its choices, each choice a list of strings.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class SignupPersonalOption(

	@SerializedName("field")
	val field: String? = null,

	@SerializedName("choices")
	val choices: List<List<String>>? = null
)
