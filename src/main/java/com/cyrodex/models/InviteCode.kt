/*
 * Holds an invite code with optional share text and note, all nullable.
 */
package com.cyrodex.models

data class InviteCode (
    val code: String? = null,
    val share_text: String? = null,
    val note: String? = null
)
