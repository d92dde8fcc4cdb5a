/*
 * Holds one bio or avatar signup field: its info text, a title, an info color and a nullable
 * minimum. Every property defaults to null.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class SignupBioAvatarOption(

	@SerializedName("field")
	val field: String? = null,

	@SerializedName("info")
	val info: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("info_color")
	val info_color: String? = null,

	@SerializedName("min")
	val min: Int? = null
)
