package com.cyrodex.models

import java.io.Serializable

/**
 * An announcement as shown on the main screen. Serializable, because lists of these travel in the
 * "announcements" intent extra.
 */
data class AnnouncementItem(
    val pinned: Boolean,
    val level: String?,
    val id: Int,
    val detail: String?,
    val title: String?
) : Serializable
