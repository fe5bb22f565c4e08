package fds.sheet

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The default contentDescription lets screen readers announce the close icon.
 */
data class FDSSheetCloseIconConfig(
    val icon: ImageVector = O0.i_2.a(Icons.Default),
    val contentDescription: String = "Close the sheet"
)
