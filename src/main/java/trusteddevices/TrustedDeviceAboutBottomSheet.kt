/*
 * Shows a bottom sheet that explains trusted devices. The public composable passes the dismiss
 * callback, a title and a fixed test tag to SCBottomSheet, and gives it the inner composable as
 * its body. The inner composable renders the expanded explanation text in a padded column. Both
 * read their strings from the trustedDevicesContent of LocalSecurityCenterContent.
 */
package trusteddevices

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCBottomSheet

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun TrustedDeviceAboutBottomSheet(
    onDismiss: () -> Unit
) {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    // The fixed test tag lets UI tests find this sheet, and onDismiss is passed through unchanged.
    SCBottomSheet(
        onDismiss = onDismiss,
        title = content.tdLearnMoreAboutTitle,
        testTag = "trusted_about_bottom_sheet",
        content = { TrustedDeviceAboutBottomSheetContent() }
    )
}

@Composable
internal fun TrustedDeviceAboutBottomSheetContent() {
    val content = LocalSecurityCenterContent.current.trustedDevicesContent

    val dimensions = resolveDimensions()

    // Horizontal padding uses the secondary scale and vertical padding the primary scale, both at
    // their medium size.
    Column(modifier = Modifier.padding(
        horizontal = dimensions.paddingSecondary.medium, vertical = dimensions.paddingPrimary.medium)
            , verticalArrangement =
        Arrangement.Top, horizontalAlignment = Alignment.Start){
        FDSText(
            content.tdLearnMoreAboutExpanded,
            style = MaterialTheme.typography.bodyMedium
        )
    }


}
