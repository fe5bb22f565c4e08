/*
 * Global SDK state flags; push enabled and token sent are read-only from outside.
 */
package app.push

object SdkFlags {

    var isPushEnabled = true
        private set

    var isDebugLogging = false
    var isSdkInitialized = false
    var isTokenSent = false
        private set
}
