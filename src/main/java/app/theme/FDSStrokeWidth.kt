/*
 * Holds three stroke width steps: small, medium and large.
 */
package app.theme

import androidx.compose.ui.unit.Dp

data class FDSStrokeWidth(
  val small: Dp,
  val medium: Dp,
  val large: Dp,
)
