package ui.iconbutton

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The color tokens for an icon button.
 */
@Immutable
data class IconButtonColorTokens(
    val background: Color,
    val border: Color,
    val content: Color,
)
