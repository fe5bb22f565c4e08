/*
 * Derives both answers only from the debug-logging flag, so they are always opposite.
 */
package sdkstate

import app.push.SdkFlags

object RetryPolicy {

    fun isDisabled(): Boolean = !SdkFlags.isDebugLogging

    fun isEnabled(): Boolean = SdkFlags.isDebugLogging
}
