/*
 * Groups the colors, paddings, widths and text styles used to draw a label-value pair into one
 * immutable value.
 */
package ralvolio

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * No property has a default, so adding one means also setting it where instances are built.
 */
data class BaseRalvoLioTokens(
    val labelColor: Color,
    val subLabelColor: Color,
    val valueColor: Color,
    val subValueColor: Color,
    val gainColor: Color,
    val lossColor: Color,
    val neutralColor: Color,
    val densePadding: Dp,
    val loosePadding: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val columnMiddleWidth: Dp,
    val verticalSpacing: Dp,
    val labelTextStyle: TextStyle,
    val subLabelTextStyle: TextStyle,
    val valueTextStyle: TextStyle,
    val valueTextBoldStyle: TextStyle,
    val subValueTextStyle: TextStyle
)
