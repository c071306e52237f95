/*
 * Wraps one private SharedPreferences file in a process-wide singleton that init creates and
 * getInstance returns. Reads go through read(), which turns a ClassCastException into the caller's
 * default. Writes use apply().
 */
package com.daltedex.ezdist.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The upgrade client's preferences file. A getter that finds a value of another type under its key
 * returns the default.
 */
class SPUtil private constructor(private val sp: SharedPreferences) {

    companion object {
        private var sInstance: SPUtil? = null

        /**
         * Calling init again replaces the instance, so later callers see the newly named file.
         */
        fun init(context: Context, name: String) {
            sInstance = SPUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE))
        }

        /**
         * init must run first; before that the !! throws NullPointerException.
         */
        fun getInstance(): SPUtil = sInstance!!
    }

    private fun <T> read(default: T, get: () -> T): T =
        try { get() } catch (e: ClassCastException) { default }

    fun getInt(key: String, default: Int = 0): Int = read(default) { sp.getInt(key, default) }

    fun getLong(key: String): Long = read(0L) { sp.getLong(key, 0L) }

    /**
     * A missing key or a stored null both come back as an empty string, never null.
     */
    fun getString(key: String): String = read("") { sp.getString(key, "") ?: "" }

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
