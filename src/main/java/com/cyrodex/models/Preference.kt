/*
 * Wraps a Preferences object with an upsell string and a nullable premium flag.
 */
package com.cyrodex.models

data class Preference(
    val preferences: Preferences? = null,
    val upsell: String? = null,
    val premium: Boolean? = null
)
