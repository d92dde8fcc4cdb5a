/*
 * Holds a profile's sensitive attributes parsed from JSON, such as marital status, gender, birth
 * date, height in centimetres and religion, plus a lock flag and warning text.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

/**
 * The dob value stays a raw string with no date parsing, and every field defaults to null.
 */
data class GetCriticalInfo(

    @field:SerializedName("marital_status")
    val maritalStatus: String? = null,

    @field:SerializedName("essential_locked")
    val essentialLocked: Boolean? = null,

    @field:SerializedName("gender")
    val gender: String? = null,

    @field:SerializedName("dob")
    val dob: String? = null,

    @field:SerializedName("height_cm")
    val heightCm: Int? = null,

    @field:SerializedName("warning")
    val warning: String? = null,

    @field:SerializedName("religion")
    val religion: String? = null
)
