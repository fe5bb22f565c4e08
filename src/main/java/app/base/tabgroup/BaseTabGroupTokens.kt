/*
 * Groups the tab group's colors, sizes and text styles into one value, which
 * defaultBaseTabGroupTokens fills from the theme.
 */
package app.base.tabgroup

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Marked immutable, so Compose may skip recomposing when equal tokens arrive.
 */
@Immutable
data class BaseTabGroupTokens(
  val backgroundColor: Color,
  val focusAndHoverBackgroundColor: Color,
  val indicatorColor: Color,
  val contentColor: Color,
  val dividerColor: Color,
  val itemSpacing: Dp,
  val indicatorHeight: Dp,
  val tabTextHorizontalPadding: Dp,
  val tabTextVerticalPadding: Dp,
  val minTabWidth: Dp,
  val tabTextSelected: TextStyle,
  val tabTextUnselected: TextStyle,
)
