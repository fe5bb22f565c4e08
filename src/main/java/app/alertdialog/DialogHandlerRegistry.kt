/*
 * Keeps dialog callbacks under fresh random UUID keys until they are removed by key.
 */
package app.alertdialog

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps dialog callbacks under randomly generated keys.
 */
object DialogHandlerRegistry {
    private val handlers = ConcurrentHashMap<String, DialogCallback>()
    /**
     * Registering the same callback twice stores it under two distinct keys.
     */
    fun register(handler: DialogCallback): String {
        val handlerKey = UUID.randomUUID().toString()
        handlers[handlerKey] = handler
        return handlerKey
    }

    /**
     * Returns null for an unknown key.
     */
    fun unregister(key: String): DialogCallback? = handlers.remove(key)

    fun get(key: String): DialogCallback? = handlers[key]
}
