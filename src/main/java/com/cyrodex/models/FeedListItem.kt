/*
 * Holds one feed entry as Gson parses it from JSON. Each annotated field takes the value of the
 * named key. Every property is nullable, so the model can hold whatever subset of keys arrives.
 * The entry carries content text and media, a link, a highlight and its color, a published value,
 * a nested activity, and two parallel optional actions.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * Each of the two action groups has a show flag and a label, plus a confirm message, a can-undo
 * flag, a done text and an undo-confirm message. The activity and the two click flags are mutable.
 * The click flags carry no annotation, so Gson matches them by field name, and they start false.
 * As data-class properties, they take part in equals and hashCode, so changing them changes
 * equality.
 */
data class FeedListItem (
        @field:SerializedName("id") val id: Int? = null,
        @field:SerializedName("title") val title: String? = null,
        @field:SerializedName("subtitle") val subtitle: String? = null,
        @field:SerializedName("cover") val cover: String? = null,
        @field:SerializedName("video") val video: String? = null,
        @field:SerializedName("link") val link: String? = null,
        @field:SerializedName("link_name") val linkName: String? = null,
        @field:SerializedName("detail") val detail: String? = null,
        @field:SerializedName("highlight") val highlight: String? = null,
        @field:SerializedName("highlight_color") val highlightColor: String? = null,
        @field:SerializedName("published") val published: String? = null,
        @field:SerializedName("action_one_show") val actionOneShow: Boolean? = null,
        @field:SerializedName("action_one_text") val actionOneText: String? = null,
        @field:SerializedName("action_one_confirm_message") val actionOneConfirmMessage: String? = null,
        @field:SerializedName("action_one_can_undo") val actionOneCanUndo: Boolean? = null,
        @field:SerializedName("action_one_done_text") val actionOneDoneText: String? = null,
        @field:SerializedName("action_one_undo_confirm_message") val actionOneUndoConfirmMessage: String? = null,
        @field:SerializedName("action_two_show") val actionTwoShow: Boolean? = null,
        @field:SerializedName("action_two_text") val actionTwoText: String? = null,
        @field:SerializedName("action_two_confirm_message") val actionTwoConfirmMessage: String? = null,
        @field:SerializedName("action_two_can_undo") val actionTwoCanUndo: Boolean? = null,
        @field:SerializedName("action_two_done_text") val actionTwoDoneText: String? = null,
        @field:SerializedName("action_two_undo_confirm_message") val action_two_undo_confirm_message: String? = null,
        @field:SerializedName("activity") var activity: FeedActivity? = null,
        var isMoreClicked: Boolean? = false,
        var isFavoriteClicked: Boolean? = false
)
