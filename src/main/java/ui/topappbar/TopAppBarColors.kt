/*
 * Holds the five colors for a top app bar, plus a default set in which every entry is
 * Color.Unspecified.
 */
package ui.topappbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class TopAppBarColors(
  val containerColor: Color,
  val scrolledContainerColor: Color,
  val navigationIconContentColor: Color,
  val titleContentColor: Color,
  val actionIconContentColor: Color,
) {
  companion object {
    val default: TopAppBarColors
      @Composable
      get() =
        TopAppBarColors(
          containerColor = Color.Unspecified,
          scrolledContainerColor = Color.Unspecified,
          navigationIconContentColor = Color.Unspecified,
          titleContentColor = Color.Unspecified,
          actionIconContentColor = Color.Unspecified,
        )
  }
}
