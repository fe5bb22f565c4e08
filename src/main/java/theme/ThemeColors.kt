package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import theme.colors.ColorPalette

/**
 * Both schemes are built once, from the light() and dark() sides of the same ColorPalette pairs,
 * and the getters return those shared instances. Several roles reuse one pair. For example,
 * primary, primaryContainer and surfaceTint all take accentPair, and every container matches its
 * base role. The two schemes map each role to the same pair. If one mapping is changed without the
 * other, the light and dark themes drift apart.
 */
object ThemeColors {
    // Light Colors
    private val lightColors = lightColorScheme(
        primary = ColorPalette.accentPair.light,
        onPrimary = ColorPalette.onSurfacePair.light,
        primaryContainer = ColorPalette.accentPair.light,
        onPrimaryContainer = ColorPalette.onSurfacePair.light,
        inversePrimary = ColorPalette.hoverPair.light,
        secondary = ColorPalette.primaryPair.light,
        onSecondary = ColorPalette.onSurfacePair.light,
        secondaryContainer = ColorPalette.primaryPair.light,
        onSecondaryContainer = ColorPalette.onSurfacePair.light,
        tertiary = ColorPalette.errorPair.light,
        onTertiary = ColorPalette.onSurfacePair.light,
        tertiaryContainer = ColorPalette.errorPair.light,
        onTertiaryContainer = ColorPalette.onSurfacePair.light,
        background = ColorPalette.whitePair.light,
        onBackground = ColorPalette.onSurfacePair.light,
        surface = ColorPalette.outlinePair.light,
        onSurface = ColorPalette.onSurfacePair.light,
        surfaceVariant = ColorPalette.dividerPair.light,
        onSurfaceVariant = ColorPalette.onSurfacePair.light,
        surfaceTint = ColorPalette.accentPair.light,
        inverseSurface = ColorPalette.shadowPair.light,
        inverseOnSurface = ColorPalette.highlightPair.light,
        error = ColorPalette.surfacePair.light,
        onError = ColorPalette.onSurfacePair.light,
        errorContainer = ColorPalette.surfacePair.light,
        onErrorContainer = ColorPalette.onSurfacePair.light,
        outline = ColorPalette.secondaryPair.light,
        outlineVariant = ColorPalette.tertiaryPair.light,
        scrim = ColorPalette.transparentPair.light

    )

// Dark Colors
    private val darkColors = darkColorScheme(
        primary = ColorPalette.accentPair.dark,
        onPrimary = ColorPalette.onSurfacePair.dark,
        primaryContainer = ColorPalette.accentPair.dark,
        onPrimaryContainer = ColorPalette.onSurfacePair.dark,
        inversePrimary = ColorPalette.hoverPair.dark,
        secondary = ColorPalette.primaryPair.dark,
        onSecondary = ColorPalette.onSurfacePair.dark,
        secondaryContainer = ColorPalette.primaryPair.dark,
        onSecondaryContainer = ColorPalette.onSurfacePair.dark,
        tertiary = ColorPalette.errorPair.dark,
        onTertiary = ColorPalette.onSurfacePair.dark,
        tertiaryContainer = ColorPalette.errorPair.dark,
        onTertiaryContainer = ColorPalette.onSurfacePair.dark,
        background = ColorPalette.whitePair.dark,
        onBackground = ColorPalette.onSurfacePair.dark,
        surface = ColorPalette.outlinePair.dark,
        onSurface = ColorPalette.onSurfacePair.dark,
        surfaceVariant = ColorPalette.dividerPair.dark,
        onSurfaceVariant = ColorPalette.onSurfacePair.dark,
        surfaceTint = ColorPalette.accentPair.dark,
        inverseSurface = ColorPalette.shadowPair.dark,
        inverseOnSurface = ColorPalette.highlightPair.dark,
        error = ColorPalette.surfacePair.dark,
        onError = ColorPalette.onSurfacePair.dark,
        errorContainer = ColorPalette.surfacePair.dark,
        onErrorContainer = ColorPalette.onSurfacePair.dark,
        outline = ColorPalette.secondaryPair.dark,
        outlineVariant = ColorPalette.tertiaryPair.dark,
        scrim = ColorPalette.transparentPair.dark
    )

    // Getter for Dark Colors
    fun getDarkColors(): ColorScheme = darkColors

    // Getter for Light Colors
    fun getLightColors(): ColorScheme = lightColors
}
