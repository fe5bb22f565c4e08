/*
 * Defines the three composition locals that carry the theme, and the values they yield when no
 * provider sits above the reader. Each default is built once per object and reused.
 */
package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

public object ThemeLocals {
    /**
     * Any color lookup through getValue on this empty map returns Color.Transparent from
     * ColorLookup; a plain get still returns null.
     */
    private val defaultColorScheme: ColorSchemeTokens =
        ColorSchemeTokens(emptyMap<String, Color>().withDefault(ColorLookup))
    /**
     * Every style read from this instance resolves to TextStyle.Default, which
     * ThemeAccessor.withFallback treats as unset.
     */
    private val defaultTypography: Typography =
        Typography(
            emptyMap<String, TextStyle>().withDefault {
                defaultTokenFor(it)
            },
        )

    /**
     * compositionLocalOf runs this factory only when no provider is present, and it recomposes
     * only the readers when a provided value changes.
     */
    public val colorSchemeLocal: ProvidableCompositionLocal<ColorSchemeTokens> =
        compositionLocalOf {
            provideDefaultColorScheme()
        }
    public val typographyLocal: ProvidableCompositionLocal<Typography> =
        compositionLocalOf {
            provideDefaultTypography()
        }
    public val measuringTokensLocal: ProvidableCompositionLocal<MeasuringTokens> =
        compositionLocalOf {
            provideDefaultMeasuringTokens()
        }

    private fun defaultTokenFor(it: String): TextStyle = TextStyle.Default

    private fun provideDefaultColorScheme(): ColorSchemeTokens = defaultColorScheme

    private fun provideDefaultTypography(): Typography = defaultTypography

    private fun provideDefaultMeasuringTokens(): MeasuringTokens = DefaultTokens
}
