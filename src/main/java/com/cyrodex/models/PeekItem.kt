/*
 * Holds a short profile preview with name, last initial, age, location and thumbnail, each
 * optional.
 */
package com.cyrodex.models

data class PeekItem(
    val area: String? = null,
    val last_initial: String? = null,
    val thumbnail: String? = null,
    val id: Int? = null,
    val region: String? = null,
    val first_name: String? = null,
    val age: Int? = null
)
