/*
 * Nullable name, thumbnail, last-seen and id fields describing a buyer.
 */
package com.cyrodex.models

data class Buyer(
    val thumbnail: String? = null,
    val last_name: String? = null,
    val last_seen: String? = null,
    val id: Int? = null,
    val first_name: String? = null
)
