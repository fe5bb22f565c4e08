/*
 * Immutable sizes and shapes that BaseIconButton reads for its size, icon, border and shape.
 */
package base.iconbutton

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class BaseIconButtonTokens(
    val iconSize: Dp,
    val padding: Dp,
    val minSize: Dp,
    val borderWidth: Dp,
    val squareButtonShape: Shape,
    val circleButtonShape: Shape,
)
