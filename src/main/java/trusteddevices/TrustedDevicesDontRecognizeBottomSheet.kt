/*
 * Shows a bottom sheet for a device the user doesn't recognize, listing two accounts with phone
 * numbers, and reports analytics for it. The public composable logs the dialog view, logs a
 * Dismiss action before handing control back through onDismiss, and hosts the private content. The
 * content reads the same strings and tracker from composition locals. Each number tap goes through
 * trackNumberClick, which tags the event with the same DeviceModalState as the view and dismiss
 * events.
 */
package trusteddevices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.devices2.DeviceModalState
import app.devices2.ModalAction
import app.devices2.TrustedDevicesTracker
import androidx.compose.material3.ExperimentalMaterial3Api
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCBottomSheet
import ui.core2.AccountWithNumber

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrustedDevicesDontRecognizeBottomSheet(onDismiss: () -> Unit) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    val tracker = LocalPageActions.current.trustedDevicesTracker
    // Keyed on Unit, so the view is logged once each time the sheet enters composition and not
    // again on recomposition.
    LaunchedEffect(Unit) { tracker.trackDialog(DeviceModalState.DontRecognizeDevice) }

    // The dismiss event is tracked before the caller's onDismiss runs, because that callback may
    // remove the sheet from composition.
    SCBottomSheet(
        onDismiss = {
            tracker.trackDialog(
                DeviceModalState.DontRecognizeDevice,
                ModalAction.Dismiss
            )
            onDismiss()
        },
        title = content.tdDontRecDev,
        testTag = "trusted_dont_recognize_bottom_sheet",
    ) {
        TrustedDevicesDontRecognizeBottomSheetContent()
    }
}

////////////////////Doesn't recognize content section ///////
@Composable
private fun TrustedDevicesDontRecognizeBottomSheetContent() {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    val dimensions = resolveDimensions()
    val tracker = LocalPageActions.current.trustedDevicesTracker
    Column(
        modifier = Modifier.padding(
            horizontal = dimensions.paddingSecondary.medium,
            vertical = dimensions.paddingPrimary.medium
        ),
        verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        FDSText(
            text = content.tdDontRecDevInfo,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Each row passes its own phone string to analytics, so the tracked number is the same one
        // the user sees and taps.
        AccountWithNumber(
            topHeading = content.tdPiAcct,
            phoneNumber = content.tdPiPhone,
            analyticsOnClick = { trackNumberClick(tracker, content.tdPiPhone) },
        )
        AccountWithNumber(
            topHeading = content.tdWiAcct,
            phoneNumber = content.tdWiPhone,
            analyticsOnClick = { trackNumberClick(tracker, content.tdWiPhone) },
        )
    }
}

// Reports a tap on one of the numbers shown in the sheet
private fun trackNumberClick(trustedDeviceAnalytics: TrustedDevicesTracker, number: String) {
    // Number taps are reported under the same dialog state as the view and dismiss events, with
    // the tapped number carried in the action.
    trustedDeviceAnalytics.trackDialog(
        DeviceModalState.DontRecognizeDevice,
        ModalAction.NumberClicked(number)
    )
}
