/*
 * Picks either a close button with an icon and content description, or a description whose text
 * may be null.
 */
package base.sheet

import androidx.compose.ui.graphics.vector.ImageVector

sealed interface SheetCloseConfig {
    class CloseButtonConfig(
        val closeIcon: ImageVector,
        val closeIconContentDescription: String
    ) : SheetCloseConfig

    class CloseDescription(val description: String? = null) : SheetCloseConfig
}
