/*
 * Holds one search result entry as parsed by Gson, each field bound to its JSON key through
 * SerializedName on the backing field; every value is nullable and defaults to null.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * The height property reads the height_cm key and keeps it as a string, so no number parsing
 * happens here.
 */
data class ResultsItemSearch(

	@field:SerializedName("area")
	val area: String? = null,

	@field:SerializedName("last_initial")
	val lastInitial: String? = null,

	@field:SerializedName("thumbnail")
	val thumbnail: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("region")
	val region: String? = null,

	@field:SerializedName("first_name")
	val firstName: String? = null,

	@field:SerializedName("last_name")
	val lastName: String? = null,

	@field:SerializedName("height_cm")
	val height: String? = null,

	@field:SerializedName("age")
	val age: Int? = null,

	@field:SerializedName("match_viewed")
	val matchViewed: Boolean? = null

	)
