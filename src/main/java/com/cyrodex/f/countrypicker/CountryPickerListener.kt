package com.cyrodex.f.countrypicker

/**
 * Receives the position of the country the user picked.
 */
interface CountryPickerListener {
    fun onItemSelected(position: Int)
}
