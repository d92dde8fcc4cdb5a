/*
 * Holds the msg, err and status strings of a JSON response; a missing key leaves its property
 * null.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class User(

	@SerializedName("msg")
	val msg: String? = null,

	@SerializedName("err")
	val err: String? = null,

	@SerializedName("status")
	val status: String? = null
)
