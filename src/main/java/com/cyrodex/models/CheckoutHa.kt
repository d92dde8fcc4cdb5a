/*
 * Holds the checkout display settings parsed by Gson. Each credit, gift and trial section pairs a
 * show flag with its text, under the snake_case JSON keys shown.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null.
 */
data class CheckoutHa(
    @SerializedName("prompt")
    val prompt: String?= null,
    @SerializedName("credit_show")
    val creditShow: Boolean ?= null,
    @SerializedName("credit_text")
    val creditText: String?= null,
    @SerializedName("gift_show")
    val gift_show: Boolean ?= null,
    @SerializedName("gift_text")
    val gift_text: String?= null,
    @SerializedName("trial_show")
    val trialShow: Boolean ?= null,
    @SerializedName("trial_text")
    val trialText: String?= null,
    @SerializedName("trial_prompt")
    val trialPrompt : String?= null,
)
