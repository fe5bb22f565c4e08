/*
 * Holds seven corner radius steps, named from extraSmall up to max.
 */
package app.theme

import androidx.compose.ui.unit.Dp

data class FDSCornerRadius(
  val extraSmall: Dp,
  val small: Dp,
  val extraMedium: Dp,
  val medium: Dp,
  val large: Dp,
  val extraLarge: Dp,
  val max: Dp,
)
