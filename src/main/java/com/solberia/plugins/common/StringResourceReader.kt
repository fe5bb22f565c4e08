package com.solberia.plugins.common

import android.content.Context

/**
 * Reads app resources by name for the plugins and the application.
 */
class StringResourceReader {
    /**
     * The string resource [name] of the app's package, or "" when there is none.
     */
    fun getStringByName(name: String, context: Context): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
