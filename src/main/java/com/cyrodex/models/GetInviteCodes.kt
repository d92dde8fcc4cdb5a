/*
 * Carries a prompt and invite codes; without @SerializedName, JSON keys must be prompt and codes.
 */
package com.cyrodex.models

data class GetInviteCodes(
    val prompt: String? = null,
    val codes: List<InviteCode>? = null
)
