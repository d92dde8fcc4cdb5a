/*
 * Holds three mutable, nullable flags that Gson maps from the keys named in the annotations:
 * favorite and two action-done states.
 */
package com.cyrodex.models

import com.google.gson.annotations.SerializedName

data class FeedActivity(
    @SerializedName("favorite")
    var favorite: Boolean? = null,

    @SerializedName("action_one_done")
    var action_one_done: Boolean? = null,


    @SerializedName("action_two_done")
    var action_two_done: Boolean? = null,

    )
