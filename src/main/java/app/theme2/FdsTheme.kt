/*
 * Wraps content in a theme whose colors follow the system dark setting and whose typography and
 * measuring tokens follow the chosen density. The same scheme and typography go both into
 * ThemeLocals and, converted, into MaterialTheme, so readers of either get matching values.
 */
package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.theme.Density
import app.theme.ThemeLocals
import app.theme.toMaterialColors
import app.theme.toMaterialTypography

@Composable
fun FDSTheme(
    density: Density = Density.REGULAR,
    shapes: Shapes = MaterialTheme.shapes,
    content: @Composable() () -> Unit
) {
    val colorScheme = if (isSystemInDarkTheme()) darkScheme else lightScheme
    val typography = when (density) {
        Density.COMPACT -> compactTypography
        // REGULAR density pairs largeTypography with regularMeasuringTokens, while COMPACT uses
        // the compact set of both.
        Density.REGULAR -> largeTypography
    }
    CompositionLocalProvider(
        ThemeLocals.colorSchemeLocal provides colorScheme,
        ThemeLocals.typographyLocal provides typography,
        ThemeLocals.measuringTokensLocal provides when (density) {
            Density.COMPACT -> compactMeasuringTokens
            Density.REGULAR -> regularMeasuringTokens
        }
    ) {
        MaterialTheme(
            colorScheme = colorScheme.toMaterialColors(),
            shapes = shapes,
            typography = typography.toMaterialTypography(),
            content = content
        )
    }
}
