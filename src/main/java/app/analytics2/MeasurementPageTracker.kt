/*
 * Reports PageTracker calls through a PageNavigator: each call opens a page by name, narrows it to
 * the host's page names with onSections, and sends one event on the result from a coroutine on the
 * IO dispatcher. sendEvent chooses one of four tracking calls by which optional values are
 * present.
 */
package app.analytics2

import analytics2.PageNavigator
import analytics2.SectionEvents
import app.devices.presenter.TrackingHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import analytics.DeviceModalState
import analytics.ListStateSource
import analytics.NamedAction

class MeasurementPageTracker(private val measurementUseCases: PageNavigator) : PageTracker {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Example: a set action with a null pageVersion gives trackNamed(action.name), and both null
     * gives a bare track().
     */
    private fun sendEvent(events: SectionEvents, action: NamedAction?, pageVersion: ListStateSource?) {
        if (action != null && pageVersion != null) {
            events.trackNamed(action.name, ListStateSource.toPairs(pageVersion))
        } else if (action != null) {
            events.trackNamed(action.name)
        } else if (pageVersion != null) {
            events.track(ListStateSource.toPairs(pageVersion))
        } else {
            events.track()
        }
    }

    override fun trackDialog(
            page: TrackingHost,
            dialogPage: DeviceModalState,
            action: NamedAction?,
            pageVersion: ListStateSource?,
    ) {
        scope.launch {
            // with makes the opened page the receiver, so onSections is called on it.
            with(measurementUseCases.openPage(dialogPage.name)) {
                sendEvent(onSections(page.pageNames), action, pageVersion)
            }
        }
    }

    override fun trackPageOutcome(
            page: TrackingHost,
            isError: Boolean,
            action: NamedAction?,
            pageVersion: ListStateSource?,
    ) {
        scope.launch {
            // Same choice as in AnalyticsPageTracker: an error goes under page.page, otherwise
            // page.dialog.
            val targetPage = if (isError) page.page else page.dialog
            with(measurementUseCases.openPage(targetPage.name)) {
                sendEvent(onSections(page.pageNames), action, pageVersion)
            }
        }
    }
}
