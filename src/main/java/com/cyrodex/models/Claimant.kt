/*
 * Holds a person's id, names and thumbnail, all nullable and defaulting to null.
 */
package com.cyrodex.models

data class Claimant(
     val thumbnail: String?= null,
     val last_name: String?= null,
     val id: Int?= null,
     val first_name : String?= null,
)
