/*
 * Maps one announcement from JSON through Gson: its id, title, detail text, level string and
 * pinned flag.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Any field may be null.
 */
data class GetAnnouncment(
    @SerializedName("pinned")
    val pinned: Boolean? = null,
    @SerializedName("level")
    val level: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("detail")
    val detail: String? = null,
    @SerializedName("title")
    val title: String? = null
)
