/*
 * Holds four nullable flags, hid, blocked, reported and liked, defaulting to null.
 */
package com.cyrodex.models

data class ProspectInfo(
    val hid: Boolean? = null,
    val blocked: Boolean? = null,
    val reported: Boolean? = null,
    val liked: Boolean? = null
)
