package com.cyrodex.models

import java.io.Serializable

/**
 * A prompt card on the main screen: title is the routing key ("profile", "link"...), detail the
 * text shown and link the address for "link" prompts. Travels in the "prompts" intent extra.
 */
data class PromptItem(
    val title: String?,
    val detail: String?,
    val link: String?
) : Serializable
