/*
 * Holds one profile record; every field defaults to null, so any subset of values can be supplied,
 * and names keep snake case.
 */
package com.cyrodex.models

/**
 * Equality, hashCode and copy cover all twenty properties, and the gallery list is compared by its
 * contents.
 */
data class Data(
    val area: String? = null,
    val thumbnail: String? = null,
    val education: String? = null,
    val occupation: String? = null,
    val last_seen: String? = null,
    val languages: List<String>? = null,
    val height_cm: Int? = null,
    val last_name: String? = null,
    val last_initial: String? = null,
    val bio : String? = null,
    val employment: String? = null,
    val grew_up: String? = null,
    val religion: String? = null,
    val marital_status: String? = null,
    val premium: Boolean? = null,
    val id: Int? = null,
    val region: String? = null,
    val first_name: String? = null,
    val age: Int? = null,
    val gallery: ArrayList<GalleryItem>? = null
)
