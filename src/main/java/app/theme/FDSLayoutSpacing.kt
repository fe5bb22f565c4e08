/*
 * Holds five layout spacing steps, from extraSmall to extraLarge.
 */
package app.theme

import androidx.compose.ui.unit.Dp

data class FDSLayoutSpacing(
  val extraSmall: Dp,
  val small: Dp,
  val medium: Dp,
  val large: Dp,
  val extraLarge: Dp,
)
