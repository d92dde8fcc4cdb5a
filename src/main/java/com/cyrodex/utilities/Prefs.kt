/*
 * Wraps one SharedPreferences file, named after the package plus "_preferences" and opened in
 * private mode by setInstance. Every getter and putter goes through that one object, so
 * setInstance has to run before any other call or reading the lateinit property throws. Writes use
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.cyrodex.utilities

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preference store, opened by setInstance at start-up. PrefsHelper reads and writes
 * the same store, so a value saved through one is seen through the other.
 */
object Prefs {

    lateinit var preferences: SharedPreferences
        private set

    val instance: Prefs
        get() = this

    fun setInstance(application: Application) {
        preferences = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    /**
     * A missing key with a null default comes back as an empty string, so callers never get null.
     */
    fun getString(key: String, defValue: String?): String = preferences.getString(key, defValue) ?: ""

    /**
     * getValue, getBool and the two save overloads are other names for the same reads and writes.
     */
    fun getValue(key: String, defValue: String?): String = getString(key, defValue)

    fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun getBool(key: String, defValue: Boolean): Boolean = getBoolean(key, defValue)

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * A null value goes to putString, which SharedPreferences treats as removing the key.
     */
    fun save(key: String, value: String?) = putString(key, value)

    fun save(key: String, value: Int) = putInt(key, value)

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
