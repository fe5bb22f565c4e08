/*
 * Converts a `JSONObject` into a string map: null input gives null, and each value is stored
 * through `toString`, so nested objects become JSON text.
 */
package com.solberia.plugins.adobe

import org.json.JSONObject

object Utils {
    fun mapFromJSON(jsonObject: JSONObject?): Map<String, String>? {
        if (jsonObject == null) {
            return null
        }
        val out = mutableMapOf<String, String>()
        jsonObject.keys().forEach { key ->
            val value = jsonObject.opt(key)?.toString()
            if (value != null) {
                out[key] = value
            }
        }
        return out
    }
}
