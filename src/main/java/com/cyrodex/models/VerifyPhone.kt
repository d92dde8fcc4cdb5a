/*
 * Holds a nullable list of phone strings, with no serialization annotations on it.
 */
package com.cyrodex.models

data class VerifyPhone(

	val phone: List<String>? = null
)
