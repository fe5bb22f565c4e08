package app.fds.menu

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MenuDefaults

/**
 * Defaults: enabled, a click that does nothing, the menu item's default padding.
 */
data class FDSMenuDropdownItemState(
    val enabled: Boolean = true,
    val onClick: () -> Unit = {},
    val contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
)
