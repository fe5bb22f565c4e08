/*
 * Derives Compose sizes from theme measuring tokens read through ThemeAccessor. Every getter is
 * @Composable, so the values are read during composition and follow the active theme.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

internal object FtCustomDimensions {

    /**
     * This is 3.5 times small spacing, so 4 gives 14dp.
     */
    val animationSize: Dp
        @Composable
        get() = (3.5F * ThemeAccessor.measuringTokens.spacing.small.value).dp

    /**
     * This is the small spacing twice, so 4 and 4 give 8dp.
     */
    val biometricsIconHeight: Dp
        @Composable
        get() = (ThemeAccessor.measuringTokens.spacing.small.value + ThemeAccessor.measuringTokens.spacing.small.value).dp

    /**
     * This is double the pictogram height, so 24 gives 48dp.
     */
    val biometricsImageHeight: Dp
        @Composable
        get() = (2 * ThemeAccessor.measuringTokens.assetSize.pictogram.height.value).dp

}
