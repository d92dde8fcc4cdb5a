/*
 * Nullable background profile strings, with no SerializedName annotations, unlike the other
 * models.
 */
package com.cyrodex.models

data class GetBackgroundInfo(
    val education: String? = null,
    val occupation: String? = null,
    val employment: String? = null,
    val grew_up: String? = null
)
