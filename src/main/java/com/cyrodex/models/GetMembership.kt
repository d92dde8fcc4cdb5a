/*
 * Holds a membership response that Gson decodes using the key in each @SerializedName, with every
 * property nullable and null by default.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Three names differ from their keys: showBalance reads show_credit, balanceLabel reads
 * credit_label and balance reads credit as a string.
 */
data class GetMembership(
    @SerializedName("can_refresh")
    val canRefresh: Boolean? = null,
    @SerializedName("premium")
    val premium: Boolean? = null,
    @SerializedName("can_manage")
    val canManage: Boolean? = null,
    @SerializedName("upsell")
    val upsell: String? = null,
    @SerializedName("paid_thru")
    val paidThru: String? = null,
    @SerializedName("show_credit")
    val showBalance: Boolean? = null,
    @SerializedName("credit_label")
    val balanceLabel: String? = null,
    @SerializedName("credit")
    val balance: String? = null
)
