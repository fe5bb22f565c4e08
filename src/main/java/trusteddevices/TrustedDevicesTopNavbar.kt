/*
 * Wraps screen content in a child-page top app bar with back navigation and an optional Edit/Done
 * text action. The bar keeps no edit state of its own. The caller passes isEditMode and flips it
 * in onEditModeToggle, and the label follows on the next recomposition.
 */
package trusteddevices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.tokens.resolveDimensions
import fds.components.text.FDSText
import security.center.ui.LocalSecurityCenterContent
import ui.core2.SCTopAppBarNavigation
import ui.core2.SCTopAppBarPageType

@Composable
private fun EditAndDoneMenuAction(isEditMode: Boolean, onClick: () -> Unit) {
    val dimensions = resolveDimensions()
    val content = LocalSecurityCenterContent.current.trustedDevicesContent
    // If isEditMode is true the label reads Done, and if false it reads Edit. A tap only calls
    // onClick, leaving the caller to flip the mode.
    val label = if (isEditMode) content.tdDone else content.tdEdit
    FDSText(
        text = label,
        modifier = Modifier
            .padding(horizontal = dimensions.paddingSecondary.medium)
            .clickable {
                onClick()
            },
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
fun TrustedDevicesTopNavbar(
    navBack: () -> Unit,
    showEditAction: Boolean,
    isEditMode: Boolean,
    onEditModeToggle: () -> Unit,
    content: @Composable () -> Unit,
) {
    val trustedDevices = LocalSecurityCenterContent.current.trustedDevicesContent
    SCTopAppBarNavigation(
        title = trustedDevices.tdTitle,
        pageType = SCTopAppBarPageType.ChildPage,
        onNavigationClick = navBack,
        actions = {
            if (showEditAction) {
                // When showEditAction is false the actions slot stays empty, so no edit toggle is
                // offered.
                EditAndDoneMenuAction(isEditMode = isEditMode, onClick = onEditModeToggle)
            }
        }
    ) { content() }
}
