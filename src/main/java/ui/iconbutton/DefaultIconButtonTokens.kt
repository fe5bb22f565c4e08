package ui.iconbutton

import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor

@Composable
internal fun defaultBaseIconButtonTokens(): BaseIconButtonTokens {
    val componentTokens = ThemeAccessor.tokens

    // Positional order must match iconSize, padding, minSize, borderWidth. All are Dp, so a swap
    // still compiles.
    return BaseIconButtonTokens(
            componentTokens.icon.size.medium,
            componentTokens.spacing.inset.small,
            componentTokens.size.touchTarget,
            componentTokens.strokeWidth.thin,
        )
}
