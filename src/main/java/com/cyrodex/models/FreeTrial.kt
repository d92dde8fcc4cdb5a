/*
 * Gson model holding one nullable string read from the detail key.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class FreeTrial(
        @field:SerializedName("detail") val detail: String? = null
)
