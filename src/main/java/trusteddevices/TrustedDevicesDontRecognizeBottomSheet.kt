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
import app.devices2.TrustedDeviceAnalytics
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCBottomSheet
import ui.core2.SCNumberRow

@Composable
fun TrustedDevicesDontRecognizeBottomSheet(onDismiss: () -> Unit) {
    val content = LocalSecurityCenterContent.current.trustedDevicesUiContent
    val presenter = LocalPageActions.current.trustedDevicesPresenter
    // Keyed on Unit, so the open event is sent once when the sheet enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { presenter.trackDialog(DeviceModalState.DontRecognizeDevice) }

    // The Dismiss action is tracked before onDismiss runs, so the event is sent even when the
    // caller removes the sheet.
    SCBottomSheet(
        onCancelActionClicked = {
            presenter.trackDialog(
                DeviceModalState.DontRecognizeDevice,
                ModalAction.Dismiss
            )
            onDismiss()
        },
        title = content.tdDontRecDev2,
        tag = "trusted_dont_recognize_bottom_sheet",
    ) {
        TrustedDevicesDontRecognizeBottomSheetContent()
    }
}

////////////////////Doesn't recognize content section ///////
@Composable
private fun TrustedDevicesDontRecognizeBottomSheetContent() {
    val content = LocalSecurityCenterContent.current.trustedDevicesUiContent
    val dimensions = resolveDimensions()
    val presenter = LocalPageActions.current.trustedDevicesPresenter
    Column(
        modifier = Modifier.padding(
            horizontal = dimensions.paddingSecondary.dp,
            vertical = dimensions.paddingPrimary.dp
        ),
        verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        FDSText(
            text = content.tdDescription2,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Each row reports its own number, so analytics can tell which of the two numbers was
        // tapped.
        SCNumberRow(
            title = content.tdCallTitle2,
            number = content.tdCallNumber2,
            onClick = { trackNumberClick(presenter, content.tdCallNumber2) },
        )
        SCNumberRow(
            title = content.tdSecondCallTitle2,
            number = content.tdSecondCallNumber2,
            onClick = { trackNumberClick(presenter, content.tdSecondCallNumber2) },
        )
    }
}

// Reports a tap on one of the numbers shown in the sheet
private fun trackNumberClick(trustedDeviceAnalytics: TrustedDeviceAnalytics, number: String) {
    // Uses the same modal state as the open and dismiss events, so number taps group with that
    // dialog.
    trustedDeviceAnalytics.trackDialog(
        DeviceModalState.DontRecognizeDevice,
        ModalAction.NumberClick(number)
    )
}
