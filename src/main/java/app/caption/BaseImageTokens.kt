package app.caption

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * BaseImageTokens holds the caption color, top padding and text style of an image caption
 */

data class BaseImageTokens(
    val captionColor: Color,
    val captionTopPadding: Dp,
    val captionStyle: TextStyle,
)
