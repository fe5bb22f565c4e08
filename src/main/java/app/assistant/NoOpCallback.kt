/*
 * Default external session id provider, returning null on every call.
 */
package app.assistant

object NoOpCallback : () -> String? {
    override fun invoke(): String? {
        return null
    }
}
