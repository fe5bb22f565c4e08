/*
 * Reads the current color, measuring and typography tokens from ThemeLocals, so its getters work
 * only during composition.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

public object ThemeAccessor {
    public val colorScheme: ColorSchemeTokens
        @Composable
        get() = ThemeLocals.colorSchemeLocal.current

    public val measuringTokens: MeasuringTokens
        @Composable
        get() = ThemeLocals.measuringTokensLocal.current

    public val typography: Typography
        @Composable
        get() = ThemeLocals.typographyLocal.current

    /**
     * Treats TextStyle.Default as unset: withFallback(TextStyle.Default, b) returns b, while any
     * other style is returned unchanged.
     */
    public fun withFallback(
        tok: TextStyle,
        fallback: TextStyle,
    ): TextStyle = if (tok != TextStyle.Default) tok else fallback
}
