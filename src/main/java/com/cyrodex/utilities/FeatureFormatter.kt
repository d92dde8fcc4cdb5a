package com.cyrodex.utilities

/**
 * A plan's features as text, one "• feature" per line.
 */
object FeatureFormatter {

    fun format(features: List<String?>?): String =
        features.orEmpty().filterNotNull().joinToString("\n") { "\u2022 $it" }
}
