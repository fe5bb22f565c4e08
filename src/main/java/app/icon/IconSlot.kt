/*
 * A closed set of icon placements: a leading icon, or a trailing icon that also carries a content
 * description.
 */
package app.icon

import androidx.compose.ui.graphics.vector.ImageVector

sealed class IconSlot {

    data class LeadingIcon(
        val icon: ImageVector,
    ) : IconSlot()

    data class TrailingIcon(
        val icon: ImageVector,
        val contentDescription: String,
    ) : IconSlot()
}
