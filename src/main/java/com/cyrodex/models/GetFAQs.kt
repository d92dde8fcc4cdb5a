/*
 * Holds a named FaqsItem list; with no annotations, the JSON keys must be faqs and name.
 */
package com.cyrodex.models

data class GetFAQs(
    val faqs: List<FaqsItem>? = null,
    val name: String? = null
)
