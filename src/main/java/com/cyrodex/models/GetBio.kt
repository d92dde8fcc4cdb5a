/*
 * Wraps one nullable bio string read from the JSON key bio.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class GetBio(

    @field:SerializedName("bio")
    val bio: String? = null
)
