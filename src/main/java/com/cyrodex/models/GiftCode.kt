/*
 * Carries the gift-code screen content that Gson parses. It holds titles, show flags paired with
 * their button labels, a list of bought gift codes, and an optional balance with its label.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable. All default to null except buyGiftPrompt, which defaults to false,
 * so an instance built without that key reads false rather than null. Balance is kept as a String,
 * not a number, and boughtGcs entries may themselves be null.
 */
data class GiftCode(
    @SerializedName("upsell")
    val upsell: String? = null,
    @SerializedName("screen_title")
    val screenTitle: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("enter_gift_button_show")
    val enterGiftButtonShow: Boolean? = null,
    @SerializedName("enter_gift_button_text")
    val enterGiftButtonText: String? = null,
    @SerializedName("buy_gift_button_show")
    val buyGiftButtonShow: Boolean? = null,
    @SerializedName("buy_gift_button_text")
    val buyGiftButtonText: String? = null,
    @SerializedName("my_gifts_show")
    val myGiftsShow: Boolean? = null,
    @SerializedName("my_gifts_text")
    val myGiftsText: String? = null,
    @SerializedName("use_gift_button_show")
    val useGiftButtonShow: Boolean? = null,
    @SerializedName("use_gift_button_text")
    val useGiftButtonText: String? = null,
    @SerializedName("bought_gcs")
    val boughtGcs: List<BoughtGcsItem?>? = null,
    @SerializedName("buy_gift_prompt")
    val buyGiftPrompt: Boolean? = false,
    @SerializedName("show_balance")
    val showBalance: Boolean? = null,
    @SerializedName("balance_label")
    val balanceLabel: String? = null,
    @SerializedName("balance")
    val balance: String? = null,
)
