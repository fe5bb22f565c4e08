/*
 * Implements PageTracker as one shared object whose methods only read names from their arguments
 * and then return, with no event built or handed on.
 */
package app.analytics2

import app.devices.presenter.TrackingHost
import kotlinx.coroutines.CoroutineScope
import analytics.DeviceModalState
import analytics.ListStateSource
import analytics.NamedAction
import kotlin.coroutines.EmptyCoroutineContext

object LoggingPageTracker : PageTracker {
    private val TAG = javaClass.simpleName
    private val scope = CoroutineScope(EmptyCoroutineContext)

    override fun trackDialog(
            page: TrackingHost,
            dialogPage: DeviceModalState,
            action: NamedAction?,
            pageVersion: ListStateSource?,
    ) {
        // The names are read but not reported anywhere.
        page.dialog.name
        dialogPage.name
        action?.name
        pageVersion?.name
    }

    /**
     * isError picks no page here; only page.dialog is read, as in trackDialog.
     */
    override fun trackPageOutcome(
            page: TrackingHost,
            isError: Boolean,
            action: NamedAction?,
            pageVersion: ListStateSource?,
    ) {
        // The names are read but not reported anywhere.
        page.dialog.name
        action?.name
        pageVersion?.name
    }
}
