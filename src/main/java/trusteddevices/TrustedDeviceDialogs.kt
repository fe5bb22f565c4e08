/*
 * Compose alert dialogs for removing trusted devices: a remove-all prompt, a success notice and an
 * error notice. Each takes its texts from LocalSecurityCenterContent and its tracker from
 * LocalPageActions, and logs a shown event when it appears. Prompt buttons log their ModalAction
 * before calling the caller's callback.
 */
package trusteddevices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.devices.presenter.AnalyticsTrackers
import app.devices2.DeviceModalState
import app.devices2.ModalAction
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCAlertDialog

@Composable
fun TrustedDevicesDeleteAllDialog(onCancel: () -> Unit, confirmationAction: () -> Unit) {
    val trackers = LocalPageActions.current
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    // Keyed on Unit, so the shown event is logged once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        trackers.trustedDevicesTracker.trackDialog(DeviceModalState.RemoveAllModal)
    }
    SCAlertDialog(
        onDismissRequest = { handleDeleteAllCancel(trackers, onCancel) },
        onConfirmation = { handleDeleteAllConfirm(trackers, confirmationAction) },
        dialogTitle = content.tdDialogRemoveAllConfirmTitle,
        dialogText = content.tdDialogRemoveAllConfirmMsg,
        confirmText = content.tdRemoveAll,
        dismissText = content.tdCancel,
    )
}

/**
 * Every dismiss request is logged as Cancel before onCancel runs.
 */
private fun handleDeleteAllCancel(trackers: AnalyticsTrackers, onCancel: () -> Unit) {
    trackers.trustedDevicesTracker.trackDialog(
        DeviceModalState.RemoveAllModal,
        ModalAction.Cancel
    )
    onCancel.invoke()
}

/**
 * Logs RemoveAll first, then hands control to the caller's confirmationAction.
 */
private fun handleDeleteAllConfirm(trackers: AnalyticsTrackers, confirmationAction: () -> Unit) {
    trackers.trustedDevicesTracker.trackDialog(
        DeviceModalState.RemoveAllModal,
        ModalAction.RemoveAll
    )
    confirmationAction.invoke()
}

@Composable
fun TrustedDevicesDeletionConfirmedDialog(resetAction: () -> Unit) {
    val trackers = LocalPageActions.current
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    LaunchedEffect(Unit) {
        trackers.trustedDevicesTracker.trackDialog(DeviceModalState.TrustedDevicesRemovedModal)
    }
    SCAlertDialog(
        onDismissRequest = resetAction,
        onConfirmation = resetAction,
        dialogTitle = content.tdDialogConfirmRemoval,
        confirmText = content.tdDone,
        dismissText = null
    )
}

@Composable
fun TrustedDevicesDeletionErrorDialog(analyticsPage: analytics.DeviceModalState, resetAction: () -> Unit) {
    val trackers = LocalPageActions.current
    // Keyed on analyticsPage, so a new page value logs the dialog again while it stays shown.
    LaunchedEffect(analyticsPage) {
        trackers.trustedDevicesTracker.trackDialog(analyticsPage)
    }

    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    SCAlertDialog(
        onDismissRequest = resetAction,
        onConfirmation = resetAction,
        dialogTitle = content.tdErrorOnDeleteMsg,
        confirmText = content.tdOk,
        dismissText = null
    )
}
