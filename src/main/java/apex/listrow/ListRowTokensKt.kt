/*
 * Builds the list row's tokens from the app theme's measuring tokens. It uses the medium corner
 * radius for both clip and border, so the clipped background and the outline share one curve.
 */
package apex.listrow

import androidx.compose.runtime.Composable

import app.theme.ThemeAccessor

@Composable
internal fun defaultListRowTokens(): ListRowTokens {
  val measuringTokens = ThemeAccessor.measuringTokens
  return ListRowTokens(
    clipCornerRadius = measuringTokens.cornerRadius.medium,
    borderCornerRadius = measuringTokens.cornerRadius.medium,
    strokeWidth = measuringTokens.strokeWidth.small,
    minHeight = measuringTokens.minHeight.large,
    iconSize = measuringTokens.assetSize.icon.width,
    horizontalPadding = measuringTokens.padding.horizontal.medium,
    verticalPadding = measuringTokens.padding.vertical.medium,
    horizontalSpacing = measuringTokens.spacing.medium,
  )
}
