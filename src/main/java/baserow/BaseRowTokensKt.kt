/*
 * Builds the standard BaseRowTokens from the active theme's measuring tokens, color scheme and
 * typography, so the returned tokens match whichever theme is current where it is called.
 */
package baserow

import androidx.compose.runtime.Composable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

/**
 * Must be composable because it reads the theme, so the tokens follow the current theme.
 */
@Composable
fun defaultBaseRowTokens(): BaseRowTokens {

    // The three theme parts are read once into locals, and every token below is taken from one of
    // them.
    val measuringTokens = ThemeAccessor.measuringTokens
    val colors = ThemeAccessor.colorScheme
    val typography = ThemeAccessor.typography

    // The background stays transparent whatever the theme. Vertical padding and icon spacing share
    // spacing.medium, while horizontal padding comes from the padding tokens, and
    // maxPanelWidthPercent keeps its 0.70f default.
    return BaseRowTokens(
        backgroundColor = Color.Transparent,
        focusColor = colors.listBackgroundFocus,
        labelColor = colors.textFill,
        labelTextStyle = typography.formLabel,
        sublabelColor = colors.textFillSecondary,
        sublabelTextStyle = typography.formSublabel,
        disabledColor = colors.actionForegroundDisabled,
        verticalPadding = measuringTokens.spacing.medium,
        horizontalPadding = measuringTokens.padding.horizontal.medium,
        iconSpacePadding = measuringTokens.spacing.medium,
        iconSize = measuringTokens.assetSize.icon.width,
        minHeight = measuringTokens.minHeight.large,
        leadingImageSize = measuringTokens.assetSize.image,
        leadingImageShape = RoundedCornerShape(measuringTokens.cornerRadius.small),
    )
}
