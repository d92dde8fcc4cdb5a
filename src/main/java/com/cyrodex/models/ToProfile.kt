/*
 * Wraps a single nullable id, mapped from the JSON key "id".
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class ToProfile(

	@SerializedName("id")
	val id: Int? = null
)
