package design.tokens

import m2.Dp
import m2.dp

/**
 * Stroke widths double at each step: 1, 2, then 4 dp.
 */
internal data class SCStrokeWidth(
  val small: Dp = 1.dp,
  val medium: Dp = 2.dp,
  val large: Dp = 4.dp,
)
