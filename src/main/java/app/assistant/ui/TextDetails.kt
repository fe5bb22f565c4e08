/*
 * Holds a text with the test tag, style and color used to draw it.
 */
package app.assistant.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class FATextDetails(
    val text: String,
    val testTag: String,
    val style: TextStyle,
    val color: Color,
)
