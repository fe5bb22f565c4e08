/*
 * Holds whether a dropdown menu is expanded, its offset (zero by default) and its popup
 * properties, which are focusable by default.
 */
package app.fds.menu

import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

data class FDSMenuDropdownState(
    val expanded: Boolean,
    val offset: DpOffset = DpOffset(0.dp, 0.dp),
    val properties: PopupProperties = PopupProperties(focusable = true),
)
