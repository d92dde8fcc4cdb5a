/*
 * Pairs a nullable area name with a nullable id, both null by default.
 */
package com.cyrodex.models

data class RegionAllAreasItem(
    val name: String? = null,
    val id: Int? = null
)
