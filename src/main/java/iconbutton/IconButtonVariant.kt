/*
 * A sealed set of icon button styles in which each variant carries an icon and its content
 * description.
 */
package iconbutton

import androidx.compose.ui.graphics.vector.ImageVector

sealed class IconButtonVariant private constructor(
    open val contentDescription: String,
    open val icon: ImageVector
) {
    data class Tertiary(
        override val contentDescription: String,
        override val icon: ImageVector
    ) : IconButtonVariant(contentDescription, icon)
}
