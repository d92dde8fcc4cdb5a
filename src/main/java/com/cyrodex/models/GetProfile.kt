/*
 * Holds profile fields without annotations, so a name-based JSON mapping matches the snake_case
 * property names directly.
 */
package com.cyrodex.models

/**
 * prompts nests two levels, with each prompt stored as its own list of strings.
 */
data class GetProfile(
    val id: Int? = null,
    val premium: Boolean? = null,
    val looking_for: String? = null,
    val last_name: String? = null,
    val avatar: String? = null,
    val first_name: String? = null,
    val signup_stage: String? = null,
    val prompts: List<List<String>>? = null,
    val status: String? = null,
    val gift_show: Boolean? = null,
    val invite_show: Boolean? = null,
    val gift_title: String? = null
)
