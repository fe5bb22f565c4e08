/*
 * Holds a border color, a background color and a border width.
 */
package app.assistant.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal data class OptionViewStyle(
    val borderColor: Color,
    val backgroundColor: Color,
    val borderWidth: Dp
)
