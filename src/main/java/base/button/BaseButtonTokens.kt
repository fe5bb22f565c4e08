/*
 * Sets the per-variant spacing, minimum sizes, border width, label style and shape that BaseButton
 * reads for layout and icon sizing.
 */
package base.button

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

@Immutable
data class BaseButtonTokens constructor(
  val itemSpacing: Dp,
  val minWidth: Dp,
  val borderWidth: Dp,
  val largeMinHeight: Dp,
  val smallMinHeight: Dp,
  val labelStyle: TextStyle,
  val buttonShape: Shape,
)
