package content.model

import kotlin.reflect.KProperty

/**
 * A wrapper class to hold the map of content results for each [HasContent].
 */
interface ContentMap {

    /**
     * The map of key-to-value content strings.
     */
    val content: Map<String, String>

    /**
     * Returns the value associated with the [key] in the [content].
     * @param key The key to retrieve.
     * @return The value of the key in the [content] or an empty string if no entry is found.
     */
    operator fun get(key: String) = content[key] ?: ""

    /**
     * Resolves the content value for a delegated property, or an empty string if none is found.
     */
    operator fun getValue(ref: Any?, prop: KProperty<*>): String
}
