package app.base.tabgroup

import T6.ThemeAccessor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Composable because MaterialTheme's color scheme and typography are read from the current
 * composition, so results follow the enclosing theme.
 */
@Composable
fun defaultBaseTabGroupTokens(): BaseTabGroupTokens {
  val sizingSpacingAndCornerRadiusTokens = ThemeAccessor.getMeasuringTokens()
  val colorPalette = Color.b
  val theme = MaterialTheme
  val md3ColorScheme = theme.colorScheme
  val md3Typography = theme.typography

  // Indicator height is the only fixed value; every other field comes from the palette, color
  // scheme, typography or measuring tokens.
  return BaseTabGroupTokens(
    // Background
    backgroundColor = colorPalette.g(),
    // Focused & Hovered background color
    focusAndHoverBackgroundColor = md3ColorScheme.T(),
    indicatorColor = md3ColorScheme.S(),
    // Content color
    contentColor = colorPalette.g(),
    // Divider color
    dividerColor = md3ColorScheme.Q(),
    // Item horizontal spacing
    itemSpacing = sizingSpacingAndCornerRadiusTokens.elevations.level2,
    // Indicator height
    indicatorHeight = 4.dp,
    // Horizontal padding around the tab text
    tabTextHorizontalPadding = sizingSpacingAndCornerRadiusTokens.spacings.horizontal.medium,
    // Vertical padding around the tab text
    tabTextVerticalPadding = sizingSpacingAndCornerRadiusTokens.spacings.vertical.small,
    // Min width for each tab
    minTabWidth = sizingSpacingAndCornerRadiusTokens.sizes.minTab,
    // Text style for selected text
    tabTextSelected = md3Typography.v(),
    // Text style for unselected text
    tabTextUnselected = md3Typography.d(),
  )
}
