/*
 * Holds one page of search results parsed by Gson: a list of ResultsItemSearch entries with count,
 * messages, subtitle and the next and previous values.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Only video is a var, so it alone can change after parsing; subtitle_color keeps the JSON key's
 * snake_case spelling as its property name.
 */
data class SearchProfile(

	@field:SerializedName("next")
	val next: String? = null,

	@field:SerializedName("premium")
	val premium: Boolean? = null,

	@field:SerializedName("previous")
	val previous: String? = null,

	@field:SerializedName("upsell")
	val upsell: String? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("count_message")
	val countMessage: String? = null,

	@field:SerializedName("results")
	val results: List<ResultsItemSearch>? = null,

	@field:SerializedName("subtitle")
	val subtitle: String? = null,

	@field:SerializedName("video")
	var video: String? = null,

	@field:SerializedName("subtitle_color")
	val subtitle_color: String? = null

	)
