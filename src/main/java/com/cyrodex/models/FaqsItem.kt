/*
 * Holds one question with a plain and an HTML answer, each optional.
 */
package com.cyrodex.models

data class FaqsItem(
    val question: String? = null,
    val answer: String? = null,
    val answer_html: String? = null
)
