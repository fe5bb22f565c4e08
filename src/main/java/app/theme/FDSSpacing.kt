/*
 * Holds six spacing steps, starting at zero and ending at extraLarge.
 */
package app.theme

import androidx.compose.ui.unit.Dp

data class FDSSpacing(
  val zero: Dp,
  val extraSmall: Dp,
  val small: Dp,
  val medium: Dp,
  val large: Dp,
  val extraLarge: Dp,
)
