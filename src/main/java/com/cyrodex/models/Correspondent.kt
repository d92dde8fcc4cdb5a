/*
 * Has the same four nullable fields as Claimant, but each JSON key is fixed explicitly by
 * SerializedName.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class Correspondent(
    @SerializedName("thumbnail")
     val thumbnail: String?= null,
    @SerializedName("last_name")
     val last_name: String?= null,
    @SerializedName("id")
     val id: Int?= null,
    @SerializedName("first_name")
     val first_name : String?= null,
)
