/*
 * Builds the size, spacing, shape and typography tokens and the colour tokens that the select
 * container reads, from the app theme and MaterialTheme. Both functions are composable because
 * they read theme values that belong to the current composition.
 */
package app.select

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.base.Dimensions
import app.theme.ThemeAccessor

/**
 * The arguments are positional, so their order must match the BaseSelectTokens constructor.
 * Several neighbouring values have the same type, such as the two spacing.medium and the two
 * rounded.medium entries, so a swap would still compile.
 */
@Composable
fun defaultBaseSelectTokens(): BaseSelectTokens {
    val themeTokens = ThemeAccessor.tokens
    return BaseSelectTokens(
        Dimensions.primaryContainerHeight1,
        Dimensions.primaryContainerHeight9,
        themeTokens.sizing.container.medium,
        themeTokens.sizing.container.small,
        themeTokens.spacing.medium,
        themeTokens.spacing.medium,
        themeTokens.shapes.rounded.medium,
        themeTokens.shapes.rounded.medium,
        themeTokens.spacing.extraSmall,
        themeTokens.spacing.small,
        themeTokens.strokeWidth.thin,
        themeTokens.strokeWidth.thick,
        themeTokens.iconSize.small,
        themeTokens.iconSize.medium,
        themeTokens.touchTarget.minimum,
        MaterialTheme.typography.D(),
        MaterialTheme.typography.d(),
        MaterialTheme.typography.f(),
        MaterialTheme.typography.d(),
        MaterialTheme.typography.f(),
    )
}

/**
 * Named arguments tie each colour to its role. Several roles share one call: background,
 * menuBackground, border, selectedContainer and selectedContent all take K(), so changing that
 * value changes all five.
 */
@Composable
fun baseSelectDefaultColorTokens(): SelectColorTokens {
    return SelectColorTokens(
        background = MaterialTheme.colorScheme.K(),
        contentDisabled = MaterialTheme.colorScheme.R(),
        containerDisabled = MaterialTheme.colorScheme.R(),
        textDisabled = Color.f(),
        trailingIconDisabled = Color.f(),
        iconDisabled = Color.f(),
        menuBorder = MaterialTheme.colorScheme.u(),
        menuBackground = MaterialTheme.colorScheme.K(),
        border = MaterialTheme.colorScheme.K(),
        borderFocused = MaterialTheme.colorScheme.L(),
        borderDisabled = MaterialTheme.colorScheme.L(),
        selectedContainer = MaterialTheme.colorScheme.K(),
        selectedContent = MaterialTheme.colorScheme.K(),
        selectedLeadingIcon = MaterialTheme.colorScheme.Q(),
        unselectedLeadingIcon = MaterialTheme.colorScheme.Q(),
    )
}
