/*
 * Turns each PageTracker call into an AnalyticsEvent and passes it to the injected
 * AnalyticsTracker from a coroutine on the IO dispatcher, so callers return before tracking runs.
 * Both methods fill the event the same way apart from the page name: section from the host's page
 * names, optional action name, and a context map that is present only when a version is given.
 */
package app.analytics2

import app.analytics3.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.devices.presenter.TrackingHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import analytics.DeviceModalState
import analytics.ListStateSource
import analytics.NamedAction

class AnalyticsPageTracker(private val analyticsTracking: AnalyticsTracker) : PageTracker {
    /**
     * The SupervisorJob stops one failed launch from cancelling this scope, so later calls can
     * still track.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun trackDialog(
            page: TrackingHost,
            dialogPage: DeviceModalState,
            action: NamedAction?,
            pageVersion: ListStateSource?,
    ) {
        scope.launch {
            // joinToString uses its default ", " separator, so page names a and b give the section
            // "a, b"; subsection stays null.
            analyticsTracking.track(
                    AnalyticsEvent(
                            page = dialogPage.name,
                            section = page.pageNames.joinToString(),
                            action = action?.name,
                            context = pageVersion?.run { mapOf("vspgver" to name) },
                    ),
            )
        }
    }

    override fun trackPageOutcome(
            page: TrackingHost,
            isError: Boolean,
            action: NamedAction?,
            pageVersion: ListStateSource?,
    ) {
        scope.launch {
            // An error outcome is reported under page.page, any other outcome under page.dialog.
            val targetPage = if (isError) page.page else page.dialog
            analyticsTracking.track(
                    AnalyticsEvent(
                            page = targetPage.name,
                            section = page.pageNames.joinToString(),
                            action = action?.name,
                            context = pageVersion?.run { mapOf("vspgver" to name) },
                    ),
            )
        }
    }
}
