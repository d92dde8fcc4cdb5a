package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * JSON key to_profile maps to presentToProfile. The presents list may be null.
 */
data class GiftPresent(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("to_profile")
    val presentToProfile: PresentToProfile? = null,
    @SerializedName("balance")
    val balance: String? = null,
    @SerializedName("show_balance_add")
    val showBalanceAdd: Boolean? = null,
    @SerializedName("balance_add_text")
    val balanceAddText: String? = null,
    @SerializedName("balance_add_go")
    val balanceAddGo: String? = null,
    @SerializedName("presents")
    val presents: List<Present>? = null,
)
