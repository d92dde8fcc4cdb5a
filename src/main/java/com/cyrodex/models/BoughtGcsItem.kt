/*
 * Plain data holder for a purchased item's code, duration, claim state and linked Claimant and
 * Buyer.
 */
package com.cyrodex.models

data class BoughtGcsItem(
    val expires: String? = null,
    val code: String? = null,
    val months: Int? = null,
    val claimed: Boolean? = null,
    val days: Int? = null,
    val id: Int? = null,
    val claimant: Claimant? = null,
    val buyer: Buyer? = null,
    val subtitle: String? = null
)
