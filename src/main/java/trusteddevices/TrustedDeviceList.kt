/*
 * Shows a card of trusted devices, or a centered empty-state message when there are none.
 * TrustedDeviceList chooses between NoTrustedDevices and one TrustedDeviceCell per entry, with
 * dividers between cells. Each cell reads its text, spacing and page actions from composition
 * locals, and formats the date the device was added with a formatter built for the display locale.
 * When showRemove is true, the device icon gives way to a close button that first reports the
 * action to the tracker and then hands the device to the caller's callback.
 */
package trusteddevices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
import fds.components.text.FDSText
import app.devices2.ModalAction
import app.security.display.DeviceDateFormat
import app.security.display.formatInstant
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent
import design.tokens.resolveDimensions

/**
 * With the default empty list the card holds only the empty-state message, and onRemoveClicked is
 * never called.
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
        if (trustedDevices.isEmpty()) {
            NoTrustedDevices()
        } else {
            trustedDevices.forEach { device ->
                TrustedDeviceCell(
                    showRemove = showRemove,
                    trustedDevice = device,
                    onRemove = onRemove,
                )

                // Each entry except the last gets a divider after it, so [A, B, C] renders A,
                // divider, B, divider, C.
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
    val locale = content.displayFormatLocale()
    // The formatter is kept across recompositions and is rebuilt only when the display locale
    // changes.
    val formatter by remember(locale) {
        mutableStateOf(
            value = DeviceDateFormat.TrustedDevice.createFormatter(locale)
        )
    }
    // The name is stored in state keyed on the device and locale, so a new device or locale starts
    // again from an empty value.
    val deviceType = remember(trustedDevice, locale) {
        mutableStateOf(
            value = ""
        )
    }
    // Fills the name on the first composition after a key change; later passes keep it because it
    // is no longer empty. If displayName() returns an empty string, this assignment runs again on
    // every composition.
    if (deviceType.value.isEmpty()) {
        deviceType.value = trustedDevice.displayName()
    }
    // The label joins the added-on text and the formatted date with a space. It is keyed on the
    // locale, the same input the formatter is keyed on, so the label and the formatter are rebuilt
    // together.
    val deviceAddedOn = remember(trustedDevice, locale) {
        mutableStateOf(
            value = "${content.trustedDevicesContent.tdAddedOn} ${trustedDevice.deviceAddedOn.formatInstant(formatter)}",
        )
    }

    // Merging descendants lets accessibility services read the icon and both texts as one element.
    Row(
        modifier = Modifier
            .semantics(mergeDescendants = true, properties = {})
            .then(Modifier.fillMaxWidth())
            .padding(
                horizontal = dimensions.paddingSecondary.medium,
                vertical = dimensions.paddingPrimary.medium,
            ),
        horizontalArrangement = Arrangement.spacedBy(dimensions.paddingSecondary.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A row shows either the device icon or the remove button, never both.
        if (showRemove.not()) {
            Icon(
                modifier = Modifier.testTag("Device Image"),
                painter = painterResource(trustedDevice.getDeviceType().resId),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                contentDescription = null,
            )
        }
        // Weight 1f gives the texts all remaining width, which pushes the remove button to the
        // row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensions.paddingPrimary.xSmall),
        ) {
            FDSText(
                text = deviceType.value,
                style = MaterialTheme.typography.bodyLarge,
            )

            FDSText(
                text = deviceAddedOn.value,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        if (showRemove) {
            // The tracker is told about the tap before the callback runs.
            IconButton(
                onClick = {
                    pageActions.trustedDevicesTracker.handleAction(ModalAction.RemoveX)
                    onRemove(trustedDevice)
                },
            ) {
                Icon(
                    modifier = Modifier.testTag("Remove"),
                    imageVector = Icons.Filled.Close,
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

    // Uses the same padding as a device cell, so the message lines up with the rows it replaces.
    FDSText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensions.paddingSecondary.medium,
                vertical = dimensions.paddingPrimary.medium,
            ),
        text = trustedDevicesContent.tdEmptyList,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
    )
}
