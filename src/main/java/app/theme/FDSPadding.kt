/*
 * Pairs a horizontal padding scale with a vertical scale of type SpacingScale.
 */
package app.theme

data class FDSPadding(
  val horizontal: FDSHorizontal,
  val vertical: SpacingScale,
)
