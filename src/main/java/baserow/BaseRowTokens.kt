/*
 * Groups every color, text style, padding, size and image shape a base row draws with into one
 * value, so a theme can hand rows a single object.
 */
package baserow

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import app.theme.FDSSize

/**
 * Only maxPanelWidthPercent has a default, 0.70f; callers such as defaultBaseRowTokens must supply
 * every other token.
 */
data class BaseRowTokens(
    val backgroundColor: Color,

    val focusColor: Color,

    val labelColor: Color,

    val sublabelColor: Color,

    val disabledColor: Color,

    val labelTextStyle: TextStyle,

    val sublabelTextStyle: TextStyle,

    val verticalPadding: Dp,

    val horizontalPadding: Dp,

    val iconSpacePadding: Dp,

    val iconSize: Dp,

    val leadingImageSize: FDSSize,

    val minHeight: Dp,

    val maxPanelWidthPercent:Float = 0.70f,

    val leadingImageShape: Shape,
)
