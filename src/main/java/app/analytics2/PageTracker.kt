/*
 * Contract shared by the analytics, measurement and logging trackers; each call reports a host
 * page, an optional action and an optional version source.
 */
package app.analytics2

import app.devices.presenter.TrackingHost
import analytics.DeviceModalState
import analytics.ListStateSource
import analytics.NamedAction

interface PageTracker {

    fun trackDialog(
        page: TrackingHost,
        dialogPage: DeviceModalState,
        action: NamedAction?,
        pageVersion: ListStateSource?,
    )

    fun trackPageOutcome(
        page: TrackingHost,
        isError: Boolean,
        action: NamedAction?,
        pageVersion: ListStateSource?,
    )
}
