/*
 * Default status bar hook, returning no ComposeContainerComponent on every call.
 */
package app.assistant

object NoOpCallbackDefault : () -> ComposeContainerComponent? {
    override fun invoke(): ComposeContainerComponent? {
        return null
    }
}
