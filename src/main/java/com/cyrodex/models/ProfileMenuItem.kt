/*
 * Pairs an optional icon drawable with a non-null title string.
 */
package com.cyrodex.models

import android.graphics.drawable.Drawable

class ProfileMenuItem(
    val icon: Drawable?, val title: String
)
