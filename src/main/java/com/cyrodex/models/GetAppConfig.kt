/*
 * App settings read by Gson: feature toggles and a minimum Android version.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * byInvitation takes its value from the invitation_level key, not from a key matching its own
 * name.
 */
data class GetAppConfig(
    @SerializedName("invitation_level")
    val byInvitation: Int? = null,
    @SerializedName("search_enabled")
    val searchEnabled: Boolean? = null,
    @SerializedName("feed_enabled")
    val feedEnabled: Boolean? = null,
    @SerializedName("min_android_version")
    val minAndroidVersion: Int? = null,
    @SerializedName("logout_enabled")
    val logoutEnabled: Boolean? = null
)
