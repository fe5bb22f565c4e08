package trusteddevices

import P0.a
import analytics.AnalyticsEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.solberia.feature.security.center.model.devices.TrustedDeviceInfoUiState
import ui.core2.SCCard
import fds.components.text.FdsText
import app.security.display.DeviceDateFormat
import formatting.toDisplayString
import locals.LocalPageActions
import locals.LocalSecurityCenterContent
import spacing.resolveDimensions

/**
 * Draws all trusted devices inside one card with no padding; each row can optionally offer
 * removal.
 */
@Composable
internal fun TrustedDeviceList(
    onRemoveClicked: (TrustedDeviceInfoUiState) -> Unit,
    list: List<TrustedDeviceInfoUiState> = emptyList(),
    showRemove: Boolean,
) = SCCard(
    modifier = Modifier.fillMaxWidth(),
    PaddingValues(),
) {
    val trustedDevices = list
    val onRemove = onRemoveClicked

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // An empty list shows a single placeholder message instead of rows.
        if (trustedDevices.isEmpty()) {
            NoTrustedDevices()
        } else {
            trustedDevices.forEach { device ->
                TrustedDeviceCell(
                    showRemove = showRemove,
                    trustedDevice = device,
                    onRemove = onRemove,
                )

                // Rows are compared with the last element by equality, so no divider follows the
                // final row.
                if (device != trustedDevices.last()) {
                    HorizontalDivider()
                }
            }
        }
    }
}

@Composable
private fun TrustedDeviceCell(
    trustedDevice: TrustedDeviceInfoUiState,
    showRemove: Boolean = false,
    onRemove: (TrustedDeviceInfoUiState) -> Unit,
) {
    val content = LocalSecurityCenterContent.current
    val dimensions = resolveDimensions()
    val pageActions = LocalPageActions.current
    val locale = content.locale()
    // The formatter is rebuilt only when the locale changes, not on every recomposition.
    val formatter by remember(locale) {
        mutableStateOf(
            value = DeviceDateFormat.TrustedDevice.formatter(locale)
        )
    }
    val deviceType = remember(trustedDevice, locale) {
        mutableStateOf(
            value = ""
        )
    }
    // The state resets to empty whenever the device or locale changes, and the label is then
    // filled in during this composition.
    if (deviceType.value.isEmpty()) {
        deviceType.value = trustedDevice.Content()
    }
    // Keyed on device and locale only, so the label is not rebuilt if the content text changes
    // while both stay the same.
    val deviceAddedOn = remember(trustedDevice, locale) {
        mutableStateOf(
            value = "${content.trustedDevicesContent.tdAddedOn2} ${trustedDevice.addedOn.toDisplayString(formatter)}",
        )
    }

    // Merging descendants makes accessibility services read the row as one node.
    Row(
        modifier = Modifier
            .semantics(mergeDescendants = true, properties = {})
            .then(Modifier.fillMaxWidth())
            .padding(
                horizontal = dimensions.horizontal.contentPadding,
                vertical = dimensions.vertical.contentPadding,
            ),
        horizontalArrangement = Arrangement.spacedBy(dimensions.horizontal.spacing12),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A row shows either the leading device icon or the trailing remove button, never both.
        if (showRemove.not()) {
            // This icon has no description of its own because the merged row text already names
            // the device.
            Icon(
                modifier = Modifier.testTag("Device Image"),
                painter = painterResource(trustedDevice.deviceType.iconRes),
                tint = MaterialTheme.colorScheme.L(),
                contentDescription = null,
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensions.vertical.spacing2),
        ) {
            FdsText(
                text = deviceType.value,
                contentDescription = trustedDevice.deviceName,
                textStyle = MaterialTheme.typography.d(),
            )

            FdsText(
                text = deviceAddedOn.value,
                contentDescription = trustedDevice.addedOn.toString(),
                textStyle = MaterialTheme.typography.f(),
                color = MaterialTheme.colorScheme.L(),
            )
        }
        if (showRemove) {
            // The removal is tracked before onRemove runs, so the event is still recorded if the
            // callback removes this row.
            IconButton(
                onClick = {
                    pageActions.tracker.track(AnalyticsEvent.TrackModalActions.RemoveX)
                    onRemove(trustedDevice)
                },
            ) {
                // The spoken label combines the remove text with the device type shown in the row.
                Icon(
                    modifier = Modifier.testTag("Remove"),
                    imageVector = Icons.b_3.a,
                    tint = LocalContentColor.current,
                    contentDescription = "${content.trustedDevicesContent.tdRemove} ${deviceType.value}",
                )
            }
        }
    }
}

@Composable
private fun NoTrustedDevices() {
    val trustedDevicesContent = LocalSecurityCenterContent.current.trustedDevicesContent
    val dimensions = resolveDimensions()

    FdsText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensions.horizontal.contentPadding,
                vertical = dimensions.vertical.contentPadding,
            ),
        text = trustedDevicesContent.tdEmptyList2,
        contentDescription = trustedDevicesContent.tdEmptyList2,
        textStyle = MaterialTheme.typography.d(),
        color = MaterialTheme.colorScheme.L(),
        alignment = TextAlign.Center,
    )
}
