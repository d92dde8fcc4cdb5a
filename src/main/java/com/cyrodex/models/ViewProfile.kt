/*
 * Gathers a viewed profile: a premium flag, Data, ProspectInfo, upsell and subtitle text with its
 * color, present-button settings, and sent and received Present lists. Every property defaults to
 * null.
 */
package com.cyrodex.models

data class ViewProfile(

	val premium: Boolean? = null,

	val data: Data? = null,

	val prospect_info: ProspectInfo? = null,

	val upsell: String? = null,

	val subtitle: String? = null,

	val subtitle_color: String? = null,

	val show_present_button: Boolean? = null,

	val present_button_text: String? = null,

	val sent_presents: List<Present>? = null,

	val received_presents: List<Present>? = null
)
