/*
 * Declares reading a string by key with a fallback default, and writing one.
 */
package app.preferences

interface StringPreferences {
    fun getString(key: String, defaultValue: String): String
    fun putString(key: String, value: String)
}
