/*
 * Groups the text, test tag, style and color that LabelSublabelSlot passes to BaseText for each
 * label.
 */
package ui.core

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class TextDetails(
    val text: String,
    val testTag: String,
    val style: TextStyle,
    val color: Color
)
