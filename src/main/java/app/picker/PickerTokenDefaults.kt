/*
 * Builds a PickerTokens value from the current Material theme's colour scheme and the shared
 * measuring tokens for input shape and border width.
 */
package app.picker

import app.theme.ThemeAccessor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Must be called from composition, because MaterialTheme.colorScheme is read from the current
 * composition.
 */
@Composable
fun defaultPickerTokens() = PickerTokens(
    colorScheme = MaterialTheme.colorScheme.L(),
    contentColorScheme = MaterialTheme.colorScheme.K(),
    dividerTokens = MaterialTheme.e().f(),
    inputShape = ThemeAccessor.getMeasuringTokens().getShapes().getInput().getShape(),
    ThemeAccessor.getMeasuringTokens().getBorders().getWidth()
)
