/*
 * Holds the sheet's close icon and its accessibility description, defaulting to the filled Close
 * icon with "Close the sheet".
 */
package fds.sheet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

data class FDSSheetCloseIconConfig(
    val icon: ImageVector = Icons.Default.Close,
    val contentDescription: String = "Close the sheet"
)
