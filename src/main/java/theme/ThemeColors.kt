package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import theme.colors.ColorPalette

/**
 * Both schemes are built once, from the light() and dark() sides of the same ColorPalette pairs,
 * and the getters return those shared instances. Several roles reuse one pair. For example,
 * primary, primaryContainer and surfaceTint all take AccentPair, and every container matches its
 * base role. The two schemes map each role to the same pair except onSecondary, which is BlackPair
 * in light and OnSurfaceVariantPair in dark. If one mapping is changed without the other, the
 * light and dark themes drift apart.
 */
object ThemeColors {
    // Light Colors
    private val lightColors = lightColorScheme(
        primary = ColorPalette.AccentPair.light(),
        onPrimary = ColorPalette.OnSurfaceVariantPair.light(),
        primaryContainer = ColorPalette.AccentPair.light(),
        onPrimaryContainer = ColorPalette.OnSurfaceVariantPair.light(),
        inversePrimary = ColorPalette.HoverPair.light(),
        secondary = ColorPalette.PrimaryPair.light(),
        onSecondary = ColorPalette.BlackPair.light(),
        secondaryContainer = ColorPalette.PrimaryPair.light(),
        onSecondaryContainer = ColorPalette.OnSurfaceVariantPair.light(),
        tertiary = ColorPalette.ErrorPair.light(),
        onTertiary = ColorPalette.OnSurfaceVariantPair.light(),
        tertiaryContainer = ColorPalette.ErrorPair.light(),
        onTertiaryContainer = ColorPalette.OnSurfaceVariantPair.light(),
        background = ColorPalette.WhitePair.light(),
        onBackground = ColorPalette.BlackPair.light(),
        surface = ColorPalette.OutlinePair.light(),
        onSurface = ColorPalette.BlackPair.light(),
        surfaceVariant = ColorPalette.DividerPair.light(),
        onSurfaceVariant = ColorPalette.BlackPair.light(),
        surfaceTint = ColorPalette.AccentPair.light(),
        inverseSurface = ColorPalette.ShadowPair.light(),
        inverseOnSurface = ColorPalette.HighlightPair.light(),
        error = ColorPalette.SurfacePair.light(),
        onError = ColorPalette.OnSurfaceVariantPair.light(),
        errorContainer = ColorPalette.SurfacePair.light(),
        onErrorContainer = ColorPalette.OnSurfaceVariantPair.light(),
        outline = ColorPalette.SecondaryPair.light(),
        outlineVariant = ColorPalette.TertiaryPair.light(),
        scrim = ColorPalette.TransparentPair.light()

    )

// Dark Colors
    private val darkColors = darkColorScheme(
        primary = ColorPalette.AccentPair.dark(),
        onPrimary = ColorPalette.OnSurfaceVariantPair.dark(),
        primaryContainer = ColorPalette.AccentPair.dark(),
        onPrimaryContainer = ColorPalette.OnSurfaceVariantPair.dark(),
        inversePrimary = ColorPalette.HoverPair.dark(),
        secondary = ColorPalette.PrimaryPair.dark(),
        onSecondary = ColorPalette.OnSurfaceVariantPair.dark(),
        secondaryContainer = ColorPalette.PrimaryPair.dark(),
        onSecondaryContainer = ColorPalette.OnSurfaceVariantPair.dark(),
        tertiary = ColorPalette.ErrorPair.dark(),
        onTertiary = ColorPalette.OnSurfaceVariantPair.dark(),
        tertiaryContainer = ColorPalette.ErrorPair.dark(),
        onTertiaryContainer = ColorPalette.OnSurfaceVariantPair.dark(),
        background = ColorPalette.WhitePair.dark(),
        onBackground = ColorPalette.BlackPair.dark(),
        surface = ColorPalette.OutlinePair.dark(),
        onSurface = ColorPalette.BlackPair.dark(),
        surfaceVariant = ColorPalette.DividerPair.dark(),
        onSurfaceVariant = ColorPalette.BlackPair.dark(),
        surfaceTint = ColorPalette.AccentPair.dark(),
        inverseSurface = ColorPalette.ShadowPair.dark(),
        inverseOnSurface = ColorPalette.HighlightPair.dark(),
        error = ColorPalette.SurfacePair.dark(),
        onError = ColorPalette.OnSurfaceVariantPair.dark(),
        errorContainer = ColorPalette.SurfacePair.dark(),
        onErrorContainer = ColorPalette.OnSurfaceVariantPair.dark(),
        outline = ColorPalette.SecondaryPair.dark(),
        outlineVariant = ColorPalette.TertiaryPair.dark(),
        scrim = ColorPalette.TransparentPair.dark()
    )

    // Getter for Dark Colors
    fun getDarkColors(): ColorScheme = darkColors

    // Getter for Light Colors
    fun getLightColors(): ColorScheme = lightColors
}
