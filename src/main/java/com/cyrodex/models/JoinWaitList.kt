/*
 * Carries one optional detail message, which Gson fills from the JSON key "detail".
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class JoinWaitList(

    @field:SerializedName("detail")
    val detail: String? = null
)
