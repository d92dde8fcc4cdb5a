/*
 * Groups support contact details, a phone, an email and a message, each possibly null.
 */
package com.cyrodex.models

data class GetSupportInfo(
    val phone: String? = null,
    val message: String? = null,
    val email: String? = null
)
