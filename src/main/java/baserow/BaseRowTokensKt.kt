package baserow

import androidx.compose.runtime.Composable
import graphics.ColorValue
import app.theme.ThemeAccessor
import theme.AppTheme
import shape.defaultShape

/**
 * Must be composable because it reads AppTheme, so the tokens follow the current theme.
 */
@Composable
fun defaultBaseRowTokens(): BaseRowTokens {

    val measuringTokens = ThemeAccessor.measuringTokens

    // The background is fixed rather than taken from the theme, and maxPanelWidthPercent keeps its
    // default of 0.70f.
    return BaseRowTokens(
        backgroundColor = ColorValue.Background,
        focusColor = AppTheme.colors.focus,
        labelColor = AppTheme.colors.label,
        labelTextStyle = AppTheme.typography.labelStyle,
        sublabelColor = AppTheme.colors.sublabel,
        sublabelTextStyle = AppTheme.typography.sublabelStyle,
        disabledColor = AppTheme.colors.disabled,
        verticalPadding = measuringTokens.spacings.vertical.rowPadding,
        horizontalPadding = measuringTokens.spacings.horizontal.rowInset,
        iconSpacePadding = measuringTokens.elevations.iconSpacing,
        iconSize = measuringTokens.borders.icon.size,
        minHeight = measuringTokens.icons.minRowHeight,
        leadingImageSize = measuringTokens.borders.leadingImage,
        leadingImageShape = defaultShape(),
    )
}
