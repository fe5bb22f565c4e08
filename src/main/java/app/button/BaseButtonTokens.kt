/*
 * Groups the layout values BaseButton reads for a variant: spacing, minimum sizes, border width,
 * label style, shape and icon size, with separate padding and height for large and small buttons.
 */
package app.button

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class BaseButtonTokens(
    val itemSpacing: Dp,
    val minWidth: Dp,
    val borderWidth: Dp,
    val largeVerticalPadding: Dp,
    val largeHorizontalPadding: Dp,
    val largeMinHeight: Dp,
    val smallVerticalPadding: Dp,
    val smallHorizontalPadding: Dp,
    val smallMinHeight: Dp,
    val labelStyle: TextStyle,
    val buttonShape: Shape,
    val buttonIconSize: Dp
)
