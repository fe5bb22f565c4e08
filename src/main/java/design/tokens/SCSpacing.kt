/*
 * Spacing size tokens, with a single extraSmall size of 2 dp.
 */
package design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class SCSpacing(
  val extraSmall: Dp = 2.dp,
)
