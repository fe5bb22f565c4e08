/*
 * Holds the colors and text styles that BaseStatus applies to its heading and body.
 */
package baseStatus

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class BaseStatusTokens(
    val headingTextColor: Color,
    val bodyTextColor: Color,
    val headingTextStyle: TextStyle,
    val bodyTextStyle: TextStyle,
)
