/*
 * Holds shared key-value entries under one lock; add replaces an existing key's value without
 * changing its insertion position.
 */
package com.lanlazo.misnap.core.internal

internal object ContextHelper {

    private val lock = Any()
    private val entries: MutableMap<String, Any> = LinkedHashMap()

    fun add(key: String, value: Any) {
        synchronized(lock) {
            entries[key] = value
        }
    }

    fun get(): Map<String, Any> {
        synchronized(lock) {
            // The copy is a snapshot that later add or reset calls leave unchanged.
            return entries.toMap()
        }
    }

    fun reset() {
        synchronized(lock) {
            entries.clear()
        }
    }
}
