/*
 * Declares a callback that receives the position of a selected item.
 */
package com.cyrodex.fragments.countrypicker

interface CountryPickerListener {
    fun onItemSelected(position: Int)
}
