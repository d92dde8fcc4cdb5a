/*
 * Data holder for three values, each nullable and defaulting to null.
 */
package com.cyrodex.models

data class ViewedMe(
    val premium: Boolean? = null,
    val upsell: String? = null,
    val peek: List<PeekItem>? = null
)
