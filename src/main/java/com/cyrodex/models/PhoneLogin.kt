/*
 * Pairs a profile with a token string; either may be null.
 */
package com.cyrodex.models

data class PhoneLogin(
    val profile: GetProfile? = null,
    val token: String? = null
)
