/*
 * Result callback for two-button dialogs. Each method receives the position that was given when
 * the dialog was shown.
 */
package com.cyrodex.utilities

interface DialogResultListener {
    fun onPositive(position: Int)
    fun onNegative(position: Int)
}
