/*
 * Logger contract for writing any number of messages under a tag of any type.
 */
package app.logging2

interface MessageLogger : Logger {
    fun logMessages(tag: Any, vararg messages: Any)
}
