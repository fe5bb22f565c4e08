/*
 * Keeps one Long sync interval in a private field, and the class has no member that reads it.
 */
package app.config2

class SyncIntervalConfig(private val syncInterval: Long)
