package ui.dialog

import androidx.compose.ui.graphics.Color

/**
 * All four fields default to Color.Unspecified. The themed palettes override every one of them.
 */
internal data class CustomColorsPalette(
    val titleColor: Color = Color.Unspecified,
    val messageColor: Color = Color.Unspecified,
    val buttonColor: Color = Color.Unspecified,
    val backgroundColor: Color = Color.Unspecified
)
