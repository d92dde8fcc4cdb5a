package com.cyrodex.utilities

/**
 * Each callback receives the first affected position and the number of affected items.
 */
interface ItemChangeListener {
    fun onItemInserted(position: Int, itemCount: Int)
    fun onItemRemoved(position: Int, itemCount: Int)
    fun onItemInsertedWithDetails(position: Int, itemCount: Int, s: String, isNoResultFound: Boolean)
    fun onItemRemovedWithDetails(position: Int, itemCount: Int, s: String, isNoResultFound: Boolean)
}
