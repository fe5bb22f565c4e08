/*
 * Bundles the colors, text styles and two spacing values for an alert's header, content, buttons
 * and container into one immutable value with field-by-field equality.
 */
package apex.components.alert

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BaseAlertComponentTokens(
    val headerTextColor: Color,
    val contentTextColor: Color,
    val buttonTextColor: Color,
    val alertContainerColor: Color,
    val headerTextStyle: TextStyle,
    val contentTextStyle: TextStyle,
    val buttonTextStyle: TextStyle,
    val fdsLayoutFdsLayoutPadding: Dp,
    val fdsLayoutFdsLayoutGapHalf: Dp
)
