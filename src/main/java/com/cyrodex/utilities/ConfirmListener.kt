/*
 * One-method callback that OkClickListener invokes after it dismisses its prompt.
 */
package com.cyrodex.utilities

interface ConfirmListener {
    fun onConfirm()
}
