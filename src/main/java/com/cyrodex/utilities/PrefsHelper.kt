package com.cyrodex.utilities

/**
 * Typed access to the store Prefs opens; the type of the value or default picks the kind stored.
 */
object PrefsHelper {

    fun put(key: String, value: String?) = Prefs.putString(key, value)

    fun put(key: String, value: Int) = Prefs.putInt(key, value)

    fun put(key: String, value: Boolean) = Prefs.putBoolean(key, value)

    fun get(key: String, defValue: String): String = Prefs.getString(key, defValue)

    fun get(key: String, defValue: Int): Int = Prefs.getInt(key, defValue)

    fun get(key: String, defValue: Boolean): Boolean = Prefs.getBoolean(key, defValue)

    fun remove(key: String) = Prefs.remove(key)
}
