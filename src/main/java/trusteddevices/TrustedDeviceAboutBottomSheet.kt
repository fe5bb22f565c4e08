package trusteddevices

import T0.AppTheme
import androidx.compose.runtime.Composable
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import m1.Alignment
import m1.Modifier
import q0.Arrangement
import q0.Column
import q0.padding
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCBottomSheet

@Composable
fun TrustedDeviceAboutBottomSheet(
    onDismiss: () -> Unit
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    // Title and body both come from the current trustedDevicesContent, so they follow whatever
    // LocalSecurityCenterContent provides.
    SCBottomSheet(
        onDismiss = onDismiss,
        title = content.tdLearnMoreAboutTitle,
        tag = "trusted_about_bottom_sheet",
        content = { TrustedDeviceAboutBottomSheetContent() }
    )
}

@Composable
private fun TrustedDeviceAboutBottomSheetContent() {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent

    val dimensions = resolveDimensions()

    Column(modifier = Modifier.padding(
        horizontal = dimensions.paddingSecondary.value, vertical = dimensions.paddingPrimary.value)
            , verticalArrangement =
        Arrangement.Top, horizontalAlignment = Alignment.Start){
        // The expanded text is also its own content description, so a screen reader announces
        // exactly what is shown.
        FDSText(
            content.tdLearnMoreAboutExpanded,
            contentDescription = content.tdLearnMoreAboutExpanded,
            style = AppTheme.typography.bodyMedium
        )
    }


}
