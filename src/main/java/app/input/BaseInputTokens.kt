/*
 * Groups the shapes, spacings, sizes and text styles that an input field's parts read, so each
 * composable takes one value instead of many separate dimension parameters.
 */
package app.input

import graphics.Shape
import text.TextStyle
import unit.Dp

/**
 * As a data class, two token sets with equal fields compare equal, and copy() can derive a variant
 * by overriding single values.
 */
internal data class BaseInputTokens(
    val inputFieldShape: Shape,
    val secondaryClickableShape: Shape,
    val horizontalPadding: Dp,
    val smallVerticalSpacing: Dp,
    val verticalSpacing: Dp,
    val tooltipIconSize: Dp,
    val leadingIconSize: Dp,
    val tooltipSurfaceSize: Dp,
    val leadingIconSpacingStart: Dp,
    val leadingIconSpacingEnd: Dp,
    val trailingIconSize: Dp,
    val trailingIconSpacingStart: Dp,
    val trailingIconSpacingEnd: Dp,
    val prefixSpacing: Dp,
    val suffixSpacing: Dp,
    val outlineWidth: Dp,
    val focusOutlineWidth: Dp,
    val inputMinHeight: Dp,
    val inputMinWidth: Dp,
    val labelTextStyle: TextStyle,
    val requiredMarkTextStyle: TextStyle,
    val supportingTextStyle: TextStyle,
    val textFieldTextStyle: TextStyle,
    val errorMessageTextStyle: TextStyle
)
