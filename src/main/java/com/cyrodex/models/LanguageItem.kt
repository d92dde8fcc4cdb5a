package com.cyrodex.models

/**
 * One row of the language list on the basic-info edit screen.
 */
data class LanguageItem(
    val language: String,
    val isChecked: Boolean
)
