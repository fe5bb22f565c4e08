package design.tokens

import m2.Dp
import m2.dp

/**
 * Spacing scale; only extra-small is defined, defaulting to 2 dp.
 */
internal data class SCSpacing(
  val extraSmall: Dp = 2.dp,
)
