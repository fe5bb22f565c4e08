/*
 * Holds seven horizontal padding steps, from zero up to xxL.
 */
package app.theme

import androidx.compose.ui.unit.Dp

data class FDSHorizontal(
  val zero: Dp,
  val extraSmall: Dp,
  val small: Dp,
  val medium: Dp,
  val large: Dp,
  val extraLarge: Dp,
  val xxL: Dp,
)
