package theme.colors

import androidx.compose.ui.graphics.Color

/**
 * A color with a light-theme and a dark-theme variant.
 */
data class ColorPair(
    val light: Color,
    val dark: Color
)
