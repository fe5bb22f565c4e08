/*
 * Shows a card of login-history devices, or a centered empty-list message when there are none, and
 * logs a page-view event that depends on whether history exists. LoginHistoryDevicesList is the
 * entry point. It reads the analytics tracker from LocalPageActions and either shows
 * EmptyDevicesCell or one LoginDeviceCell per device, with dividers between rows. Each device cell
 * takes its text and formatting locale from LocalSecurityCenterContent and shows the device name
 * plus an optional login time.
 */
package loginhistory2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import login.history2.LoginError
import login.history2.ProfileAnalytics
import login.history.LoginHistoryDeviceUiState
import app.security.display.DeviceDateFormat
import app.security.display.ZoneProvider
import app.security.display.formatInstant
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCCard

/**
 * Shows the empty-list text from the security center content, centered across the full width and
 * padded with the theme dimensions.
 */
@Composable
private fun EmptyDevicesCell() {
    val dimensions = resolveDimensions()
    val content = LocalSecurityCenterContent.current
    val textColor = MaterialTheme.colorScheme.onSurfaceVariant
    val textStyle = MaterialTheme.typography.bodyLarge
    FDSText(
        text = content.protectionContent.lhEmptyList,
        style = textStyle,
        color = textColor,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensions.paddingSecondary.medium, vertical = dimensions.paddingPrimary.medium),
    )
}

@Composable
private fun LoginDeviceCell(device: LoginHistoryDeviceUiState) {
    val dimensions = resolveDimensions()
    val content = LocalSecurityCenterContent.current
    val locale = content.displayFormatLocale()
    // The device name is resolved once per device and locale and then kept in state.
    var deviceName by remember(device, locale) { mutableStateOf("") }
    // Assigning only while the value is empty keeps the stored name across recompositions; if
    // displayName() itself returns an empty string, the call repeats on each recomposition.
    if (deviceName.isEmpty()) {
        deviceName = device.displayName()
    }
    val eventTimeFormatted = remember(device, locale) {
        // Recomputed only when the device or locale changes. A null event time yields null, and
        // the timestamp line is then omitted. Times are formatted in ZoneProvider.Eastern, whatever the
        // zone of the phone.
        device.eventTime?.let { instant ->
            instant.formatInstant(
                DeviceDateFormat.LoginHistoryDevice.createFormatter(locale, ZoneProvider.Eastern),
            )
        }
    }

    Column(
        modifier = Modifier
            .padding(horizontal = dimensions.paddingSecondary.medium, vertical = dimensions.paddingPrimary.small)
            .semantics(mergeDescendants = true) { },
    ) {
        FDSText(
            modifier = Modifier.fillMaxWidth(),
            text = deviceName,
            style = MaterialTheme.typography.bodyLarge,
        )

        eventTimeFormatted?.let {
            // Spoken form of the timestamp, with dashes replaced by spaces.
            val loginTime = remember(it) { it.replace("-", " ") }
            FDSText(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = loginTime },
                text = it,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

@Composable
fun LoginHistoryDevicesList(modifier: Modifier = Modifier, devices: List<LoginHistoryDeviceUiState>) {
    // The tracker comes from the composition local, so it must be provided by an enclosing
    // LocalPageActions.
    val tracker: ProfileAnalytics = LocalPageActions.current.loginHistoryTracker
    val hasHistory: Boolean = devices.isNotEmpty()
    // Keyed on the list size, so the event fires on first composition and again only when the
    // count changes. Going from 0 to 3 devices sends NoLoginHistory, then LoginHistoryExists, but
    // swapping in a different list of the same size does not fire again.
    LaunchedEffect(devices.size) {
        if (hasHistory) {
            tracker.trackPage(
                version = LoginError.LoginHistoryExists,
            )
        } else {
            tracker.trackPage(
                version = LoginError.NoLoginHistory,
            )
        }
    }

    SCCard(
        modifier = modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            if (!hasHistory) {
                EmptyDevicesCell()
            } else {
                devices.forEachIndexed { index, device ->
                    LoginDeviceCell(device = device)

                    // Dividers go only between rows: with 3 devices lastIndex is 2, so dividers
                    // follow indices 0 and 1 and none follows the last row.
                    if (index < devices.lastIndex) {
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
