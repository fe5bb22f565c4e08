/*
 * Sends each tracking call to every tracker in a list and leaves a crash-report breadcrumb for it.
 * Each override wraps its call in a lambda and hands it to dispatchToTrackers. That method
 * launches one coroutine and runs the lambda on each tracker in list order. The breadcrumb is
 * written as soon as the launch returns, so it does not wait for the trackers and may be recorded
 * before any of them run.
 */
package analytics.tracking

import Uj.h0_2
import app.container.getSharedContainer
import app.crashlog.CrashReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import page.Page
import page.StatePage

class AdobeTracker(
    private val measurements: List<AnalyticsTracker>
) : AnalyticsTracker {

    // Runs the block for every tracker in a background coroutine; a failure goes to the shared error handler.
    private fun dispatchToTrackers(
        block: (AnalyticsTracker) -> Unit
    ) {
        // A new scope is built on every call, with its context taken from h0_2.b().
        val scope = CoroutineScope(h0_2.b())
        scope.run {
            launch {
                try {
                    // If any tracker throws, the loop ends there, so the trackers after it in the
                    // list miss that event.
                    measurements.forEach { block(it) }
                } catch (error: Throwable) {
                    getSharedContainer().errorHandler()(error)
                }
            }
        }
    }

    override fun trackActionCompat(
        pageName: Page,
        mobileActionName: String,
        additionalContextData: Map<String, String>
    ) {
        dispatchToTrackers {
            it.trackActionCompat(pageName, mobileActionName, additionalContextData)
        }
        CrashReporter.leaveBreadcrumb(
            AdobeTracker::class.java,
            "AdobeAction: ${pageName.trackingName()} - $mobileActionName"
        )
    }

    // ========== Deprecated ==========

    override fun trackState(
        pageName: StatePage,
        additionalContextData: Map<String, String>
    ) {
        dispatchToTrackers { it.trackState(pageName, additionalContextData) }
        CrashReporter.leaveBreadcrumb(
            AdobeTracker::class.java,
            "AdobeState: ${pageName.stateName()}"
        )
    }

    override fun trackStateCompat(
        pageName: Page,
        additionalContextData: Map<String, String>
    ) {
        dispatchToTrackers { it.trackStateCompat(pageName, additionalContextData) }
        CrashReporter.leaveBreadcrumb(
            AdobeTracker::class.java,
            "AdobeState: ${pageName.trackingName()}"
        )
    }
}
