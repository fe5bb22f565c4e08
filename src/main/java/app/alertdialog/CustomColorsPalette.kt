package app.alertdialog

import androidx.compose.ui.graphics.Color

/**
 * Colors applied to the Material 3 color scheme of the alert dialog theme.
 */
data class CustomColorsPalette(
    val titleColor: Color,
    val messageColor: Color,
    val buttonColor: Color,
    val backgroundColor: Color)
