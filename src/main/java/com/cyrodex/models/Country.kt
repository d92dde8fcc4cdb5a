/*
 * Groups a country's codes and names, each nullable and defaulting to null.
 */
package com.cyrodex.models

data class Country(
    val nameCode : String? = null,
    val phoneCode : String? = null,
    val englishName : String? = null,
    val name : String? = null,
)
