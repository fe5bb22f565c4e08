/*
 * Builds theme-based defaults for the radio button's colors and for a whole radio group's tokens,
 * all read from ThemeAccessor when composed.
 */
package ui.radio

import androidx.compose.runtime.Composable
import androidx.compose.material3.RadioButtonColors
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

/**
 * Selected and unselected share the active toggle color, and both disabled states share the
 * disabled color, so the two states differ only by the button's inner dot and not by color.
 */
@Composable
fun defaultFDSRadioButtonColors(): RadioButtonColors {
    val colors = ThemeAccessor.colorScheme
    return RadioButtonColors(
        selectedColor = colors.toggleFillActive,
        unselectedColor = colors.toggleFillActive,
        disabledSelectedColor = colors.toggleFillDisabled,
        disabledUnselectedColor = colors.toggleFillDisabled,
    )
}

@Composable
fun defaultRadioGroupTokens(): RadioGroupTokens {
    // Sizes, spacing, colors and text styles come from the theme and are read on each call.
    val themeTokens = ThemeAccessor.measuringTokens
    val colors = ThemeAccessor.colorScheme
    val typography = ThemeAccessor.typography
    // The background is left Unspecified, error text reuses the body text style, and spacerGroup
    // (medium) is wider than spacerBody (small).
    return RadioGroupTokens(
        background = Color.Unspecified,
        promptTextColor = colors.textFill,
        bodyTextColor = colors.textFill,
        tooltipIconColor = colors.textFill,
        horizontalSpace = themeTokens.spacing.small,
        horizontalPadding = themeTokens.padding.horizontal.medium,
        minHeight = themeTokens.assetSize.icon.height,
        promptTextStyle = typography.formLabel,
        bodyTextStyle = typography.contentBody,
        errorTextStyle = typography.contentBody,
        spacerBody = themeTokens.spacing.small,
        spacerGroup = themeTokens.spacing.medium,
        tooltipHeight = themeTokens.assetSize.toolTip.height,
        tooltipWidth = themeTokens.assetSize.toolTip.width
    )
}
