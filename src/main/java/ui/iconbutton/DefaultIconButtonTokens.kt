/*
 * Maps the theme's measuring tokens onto icon button sizes.
 */
package ui.iconbutton

import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor

@Composable
internal fun defaultBaseIconButtonTokens(): BaseIconButtonTokens {
    val componentTokens = ThemeAccessor.measuringTokens

    // The arguments are positional, so their order must match iconSize, padding, minSize and
    // borderWidth.
    return BaseIconButtonTokens(
            componentTokens.assetSize.icon.width,
            componentTokens.padding.horizontal.small,
            componentTokens.minWidth.medium,
            componentTokens.strokeWidth.small,
        )
}
