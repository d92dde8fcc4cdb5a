/*
 * Holds every preference as a nullable string, including numeric bounds such as age_min and
 * height_max.
 */
package com.cyrodex.models

/**
 * With no SerializedName, Gson's default naming matches these snake_case names to the JSON keys as
 * written.
 */
data class Preferences(
    val height_min: String? = null,
    val marital_status: String? = null,
    val education: String? = null,
    val occupation: String? = null,
    val height_max: String? = null,
    val age_min: String? = null,
    val language: String? = null,
    val employment: String? = null,
    val region: String? = null,
    val grew_up: String? = null,
    val age_max: String? = null,
    val religion: String? = null
)
