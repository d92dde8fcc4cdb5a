package com.cyrodex.utilities

/**
 * Each callback receives the feed item's id and its row position.
 */
interface ItemChangeListener {
    fun onItemInserted(id: Int, position: Int)
    fun onItemRemoved(id: Int, position: Int)
    fun onItemInsertedWithDetails(id: Int, position: Int, message: String, confirm: Boolean)
    fun onItemRemovedWithDetails(id: Int, position: Int, message: String, confirm: Boolean)
}
