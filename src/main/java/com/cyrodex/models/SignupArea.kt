/*
 * Gson model of a signup area whose id is read as a string.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class SignupArea(

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("id")
	val id: String? = null
)
