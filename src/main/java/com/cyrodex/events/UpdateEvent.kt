/*
 * Holds one optional message string, null by default, with data-class equality.
 */
package com.cyrodex.events

data class UpdateEvent(val message: String? = null)
