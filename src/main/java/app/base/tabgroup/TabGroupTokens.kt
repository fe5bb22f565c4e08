package app.base.tabgroup

import app.theme.ThemeAccessor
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
  val sizingSpacingAndCornerRadiusTokens = ThemeAccessor.measuringTokens
  val theme = MaterialTheme
  val md3ColorScheme = theme.colorScheme
  val md3Typography = theme.typography

  // Indicator height is the only fixed value; every other field comes from the palette, color
  // scheme, typography or measuring tokens.
  return BaseTabGroupTokens(
    // Background
    backgroundColor = md3ColorScheme.surface,
    // Focused & Hovered background color
    focusAndHoverBackgroundColor = md3ColorScheme.surfaceVariant,
    indicatorColor = md3ColorScheme.primary,
    // Content color
    contentColor = md3ColorScheme.onSurface,
    // Divider color
    dividerColor = md3ColorScheme.outlineVariant,
    // Item horizontal spacing
    itemSpacing = sizingSpacingAndCornerRadiusTokens.spacing.small,
    // Indicator height
    indicatorHeight = 4.dp,
    // Horizontal padding around the tab text
    tabTextHorizontalPadding = sizingSpacingAndCornerRadiusTokens.padding.horizontal.medium,
    // Vertical padding around the tab text
    tabTextVerticalPadding = sizingSpacingAndCornerRadiusTokens.padding.vertical.small,
    // Min width for each tab
    minTabWidth = sizingSpacingAndCornerRadiusTokens.minWidth.small,
    // Text style for selected text
    tabTextSelected = md3Typography.titleSmall,
    // Text style for unselected text
    tabTextUnselected = md3Typography.bodyMedium,
  )
}
