/*
 * Holds four minimum width steps; unlike the height scale, it has no extraSmall.
 */
package app.theme

import androidx.compose.ui.unit.Dp

data class FDSMinWidth(
  val small: Dp,
  val medium: Dp,
  val large: Dp,
  val extraLarge: Dp,
)
