/*
 * Holds a width and a height in Dp, and data class equality compares both.
 */
package app.theme

import androidx.compose.ui.unit.Dp

data class FDSSize(
  val width: Dp,
  val height: Dp,
)
