/*
 * Lets a screen that is itself a DeviceModalState report page and dialog events to its
 * PageTracker, always passing itself as the page; trackMobileAction is shorthand for a non-error
 * page event with an action.
 */
package app.devices.presenter

import app.analytics2.PageTracker
import analytics.DeviceModalState
import analytics.ListStateSource
import analytics.NamedAction

interface TrackingHost : DeviceModalState {
    val page: DeviceModalState
    val dialog: DeviceModalState
    val pageNames: Array<String>
    val dispatcher: PageTracker

    fun trackDialog(
        dialog: DeviceModalState,
        action: NamedAction? = null,
        pageVersion: ListStateSource? = null,

        ) {
        // The dialog argument, not the dialog property, is sent as dialogPage.
        dispatcher.trackDialog(
            page = this,
            dialogPage = dialog,
            action = action,
            pageVersion = pageVersion
        )
    }

    fun trackMobileAction(mobileAction: NamedAction) {
        trackPage(isError = false, action = mobileAction)
    }

    fun trackPage(
        isError: Boolean = false,
        action: NamedAction? = null,
        version: ListStateSource? = null,
    ) {
        dispatcher.trackPageOutcome(
            page = this,
            isError = isError,
            action = action,
            pageVersion = version
        )
    }
}
