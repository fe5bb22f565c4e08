/*
 * Holds an icon, its accessibility description and its click callback together.
 */
package app.ui.base

import androidx.compose.ui.graphics.vector.ImageVector

data class BaseClickableIcon(
    val imageVector: ImageVector,
    val contentDescription: String,
    val onIconClicked: () -> Unit
) {
}
