package baserow

import graphics.ColorValue
import graphics.Shape
import text.TextStyle
import app.theme.Size2
import unit.Padding

/**
 * Visual values for a row. Only maxPanelWidthPercent has a default; it is a fraction, so 0.70f
 * means 70%.
 */
data class BaseRowTokens(
    val backgroundColor: ColorValue,

    val focusColor: ColorValue,

    val labelColor: ColorValue,

    val sublabelColor: ColorValue,

    val disabledColor: ColorValue,

    val labelTextStyle: TextStyle,

    val sublabelTextStyle: TextStyle,

    val verticalPadding: Padding,

    val horizontalPadding: Padding,

    val iconSpacePadding: Padding,

    val iconSize: Padding,

    val leadingImageSize: Size2,

    val minHeight: Padding,

    val maxPanelWidthPercent:Float = 0.70f,

    val leadingImageShape: Shape,
)
