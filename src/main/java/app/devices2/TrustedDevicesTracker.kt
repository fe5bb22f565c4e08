/*
 * Adapts TrackingHost for the trusted devices screen by fixing its dialog state, page state, name
 * and page names, and by exposing the given PageTracker as the dispatcher.
 */
package app.devices2

import analytics.ListStateSource
import analytics.NamedAction
import app.analytics2.PageTracker
import app.devices.presenter.TrackingHost

class TrustedDevicesTracker(
    private val analyticsDispatcher: PageTracker,
) : TrackingHost {
    private val dialogAnalyticsState: analytics.DeviceModalState = DeviceModalState.TrustedDevices
    override val name: String = dialogAnalyticsState.name
    /**
     * The page state is the error state, not the dialog state, so page and dialog report different
     * names.
     */
    private val itemAnalyticsState: analytics.DeviceModalState = DeviceModalState.TrustedDevicesError
    override val pageNames = arrayOf("profile", "enterprise trusted device")

    override val dialog: analytics.DeviceModalState get() = dialogAnalyticsState
    override val page: analytics.DeviceModalState get() = itemAnalyticsState
    override val dispatcher: PageTracker get() = analyticsDispatcher
    /**
     * Overridden only to call the interface's default implementation with the same arguments.
     */
    override fun trackDialog(
        state: analytics.DeviceModalState,
        action: NamedAction?,
        listState: ListStateSource?,
    ) = super.trackDialog(state, action, listState)

    /**
     * Passes the action unchanged to trackMobileAction.
     */
    fun handleAction(action: NamedAction) = trackMobileAction(action)
}
