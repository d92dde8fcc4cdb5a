/*
 * Gson model for a sender's id, names, thumbnail and last_seen value, each field nullable and null
 * by default.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class Sender(

	@field:SerializedName("thumbnail")
	val thumbnail: String? = null,

	@field:SerializedName("last_name")
	val lastName: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("last_seen")
	val lastSeen: String? = null,

	@field:SerializedName("first_name")
	val firstName: String? = null

	)
