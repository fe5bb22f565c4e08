/*
 * Declares the calls every tracker must provide: actions and page states, each sent with extra
 * context data as string pairs.
 */
package analytics.tracking

import page.ContextValue
import page.Page
import page.StatePage

/**
 * Analytics tracking interface.
 *
 * [trackState] is deprecated in favour of [trackStateCompat].
 */
interface AnalyticsTracker {
    fun trackActionCompat(
        pageName: Page,
        mobileActionName: String,
        additionalContextData: Map<String, String>
    )

    // --- Deprecated ---

    @Deprecated("Use trackStateCompat")
    fun trackState(
        pageName: StatePage,
        additionalContextData: Map<String, String> = emptyMap()
    )

    fun trackStateCompat(
        pageName: Page,
        additionalContextData: Map<String, String>
    )

    /**
     * Both setters do nothing by default, so implementers override them only when needed;
     * AdobeTracker keeps the defaults.
     */
    fun setContextName(name: String, value: ContextValue<String>?) {}

    fun setTargetRequests(targetRequests: List<Any>) {}
}
