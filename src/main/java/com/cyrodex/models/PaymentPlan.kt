/*
 * Describes one payment plan as Gson reads it from JSON: its length in months and days, prices
 * kept as strings with currency code and symbol, display text and feature list, a recommended
 * flag, and separate product ids for subscription and gift purchases on each store.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves null and
 * callers must check before use; the field target puts each snake_case name on the backing field
 * Gson reads.
 */
data class PaymentPlan(

    @field:SerializedName("months")
    val months: Int? = null,

    @field:SerializedName("total_price")
    val totalPrice: String? = null,

    @field:SerializedName("currency_symbol")
    val currencySymbol: String? = null,

    @field:SerializedName("feature_list")
    val featureList: List<String?>? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("ios_gift_product_id")
    val iosGiftProductId: String? = null,

    @field:SerializedName("google_play_subscription_sku")
    val googlePlaySubscriptionSku: String? = null,

    @field:SerializedName("list_price")
    val listPrice: String? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("unit_price")
    val unitPrice: String? = null,

    @field:SerializedName("recommended")
    val recommended: Boolean? = null,

    @field:SerializedName("renewal_title")
    val renewalTitle: String? = null,

    @field:SerializedName("days")
    val days: Int? = null,

    @field:SerializedName("currency")
    val currency: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("ios_subscription_product_id")
    val iosSubscriptionProductId: String? = null,

    @field:SerializedName("google_play_gift_sku")
    val googlePlayGiftSku: String? = null
)
