/*
 * Renders the footer of the trusted devices screen: a spacer followed by one full-width secondary
 * button, chosen by showRemoveAll. The remove-all button records a RemoveAll action on the tracker
 * before running the caller's click. The don't-recognize button passes its click straight through,
 * without tracking anything here.
 */
package trusteddevices

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.devices2.ModalAction
import app.icon.SecondaryButton
import app.icon.IconSize
import design.tokens.resolveDimensions
import security.center.ui.LocalPageActions
import security.center.ui.LocalSecurityCenterContent

@Composable
private fun DontRecognizeDeviceCTA(
    onClick: () -> Unit,
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    SecondaryButton(
        label = content.tdDontRecDev,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        size = IconSize.LARGE,
        testTag = "trusted_dont_recognize_cta"
    )
}

@Composable
private fun RemoveAllDevicesCTA(
    onClick: () -> Unit,
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    val trackers = LocalPageActions.current
    SecondaryButton(
        label = content.tdRemoveAll,
        onClick = {
            trackers.trustedDevicesTracker.handleAction(ModalAction.RemoveAll)
            onClick()
        },
        modifier = Modifier.fillMaxWidth(),
        size = IconSize.LARGE,
        testTag = "trusted_remove_all_cta"
    )
}

@Composable
fun TrustedDevicesFooterCTAs(
    showRemoveAll: Boolean,
    onRemoveAllClick: () -> Unit,
    onDontRecognizeClick: () -> Unit,
) {
    val dimensions = resolveDimensions()
    Spacer(
        modifier = Modifier.height(dimensions.paddingPrimary.large)
    )
    // The two buttons are never shown together: true gives remove-all, false gives the
    // don't-recognize button.
    if (showRemoveAll) {
        RemoveAllDevicesCTA(onClick = onRemoveAllClick)
    } else {
        DontRecognizeDeviceCTA(onClick = onDontRecognizeClick)
    }
}
