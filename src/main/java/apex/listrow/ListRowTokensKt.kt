package apex.listrow

import androidx.compose.runtime.Composable

import apex.theme.ApexTheme

@Composable
internal fun defaultListRowTokens(): ListRowTokens {
  val measuringTokens = ApexTheme.measuringTokens
  // Clip and border share the container radius, so the outline follows the clipped corners.
  return ListRowTokens(
    clipCornerRadius = measuringTokens.cornerRadius.container,
    borderCornerRadius = measuringTokens.cornerRadius.container,
    strokeWidth = measuringTokens.strokeWidth.thin,
    minHeight = measuringTokens.height.listRow,
    iconSize = measuringTokens.icon.standard.size,
    horizontalPadding = measuringTokens.padding.horizontal.regular,
    verticalPadding = measuringTokens.padding.vertical.regular,
    horizontalSpacing = measuringTokens.spacing.medium,
  )
}
