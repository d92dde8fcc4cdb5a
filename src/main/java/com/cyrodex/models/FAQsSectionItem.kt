/*
 * Groups FAQ entries under a titled, colored section; only initailized is mutable.
 */
package com.cyrodex.models

data class FAQsSectionItem(
    val title: String,
    val color: Int,
    val itemList: List<FaqsItem>?,
    var initailized:Boolean = false
)
