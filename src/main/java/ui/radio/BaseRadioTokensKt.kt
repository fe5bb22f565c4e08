package ui.radio

import androidx.compose.runtime.Composable
import app.graphics.layer.Color
import T0.MaterialTheme
import T0.RadioButtonColors
import ui.theme.DesignTheme

@Composable
fun defaultFDSRadioButtonColors(): RadioButtonColors {
    // Selected and unselected share one color, and both disabled states share another, so
    // selection shows only through the dot itself.
    return RadioButtonColors(
        selectedColor = MaterialTheme.colorScheme.S(),
        unselectedColor = MaterialTheme.colorScheme.S(),
        disabledSelectedColor = MaterialTheme.colorScheme.R(),
        disabledUnselectedColor = MaterialTheme.colorScheme.R(),
    )
}

@Composable
fun defaultRadioGroupTokens(): RadioGroupTokens {
    // Sizes and spacing come from DesignTheme, while colors and text styles come from
    // MaterialTheme; both are read on each call.
    val themeTokens = DesignTheme.tokens
    return RadioGroupTokens(
        background = Color.g(),
        promptTextColor = MaterialTheme.colorScheme.K(),
        bodyTextColor = MaterialTheme.colorScheme.K(),
        tooltipIconColor = MaterialTheme.colorScheme.K(),
        horizontalSpace = themeTokens.spacings.horizontal.space,
        horizontalPadding = themeTokens.spacings.horizontal.padding,
        minHeight = themeTokens.icons.size,
        promptTextStyle = MaterialTheme.typography.r(),
        bodyTextStyle = MaterialTheme.typography.d(),
        errorTextStyle = MaterialTheme.typography.d(),
        spacerBody = themeTokens.elevations.body,
        spacerGroup = themeTokens.elevations.group,
        tooltipHeight = themeTokens.borders.tooltip.height,
        tooltipWidth = themeTokens.borders.tooltip.width
    )
}
