package app.ui.animationstatus

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Tokens used by [ApexCustomizableAnimationStatus]
 *
 */
data class BaseCustomizableAnimationComponentTokens(
    val titleTextColor: Color,
    val contentTextColor: Color,
    val titleTextStyle: TextStyle,
    val contentTextStyle: TextStyle,
    val columnPadding: Dp,
    val spacer: Dp
)
