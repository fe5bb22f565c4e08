/*
 * Stroke width tokens that double at each step: 1, 2 and 4 dp.
 */
package design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class SCStrokeWidth(
  val small: Dp = 1.dp,
  val medium: Dp = 2.dp,
  val large: Dp = 4.dp,
)
