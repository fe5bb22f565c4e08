package com.lanlazo.misnap.core.internal

internal object ContextHelper {

    private val lock = Any()
    private val m: MutableMap<String, Any> = LinkedHashMap()

    fun add(key: String, value: Any) {
        synchronized(lock) {
            m[key] = value
        }
    }

    fun get(): Map<String, Any> {
        synchronized(lock) {
            // Returns a copy, so later changes don't reach callers; insertion order is kept.
            return m.toMap()
        }
    }

    fun reset() {
        synchronized(lock) {
            m.clear()
        }
    }
}
