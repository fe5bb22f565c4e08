/*
 * Wraps a flag that says whether JavaScript is enabled and offers a static factory for the enabled
 * case.
 */
package settings

import kotlin.jvm.JvmStatic

class JavascriptConfig(val isEnabled: Boolean) {
    /**
     * The output labels the flag isJavascriptEnabled rather than by its property name isEnabled.
     */
    override fun toString(): String = "JavascriptConfig(isJavascriptEnabled=$isEnabled)"

    companion object {
        /**
         * JvmStatic lets Java code call JavascriptConfig.createEnabled() directly, without going
         * through Companion.
         */
        @JvmStatic
        fun createEnabled() = JavascriptConfig(true)
    }
}
