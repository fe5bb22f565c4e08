/*
 * Builds the options list padding tokens from the spacing values that the theme supplies.
 */
package optionslist

import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor

@Composable
fun defaultOptionListTokens(): OptionListTokens {
    val tokens = ThemeAccessor.getMeasuringTokens()
    // The error vertical padding reuses the item vertical padding, so error spacing changes along
    // with item spacing.
    return OptionListTokens(
        startPadding = tokens.spacing.horizontal.start,
        horizontalPadding = tokens.spacing.horizontal.inset,
        verticalPadding = tokens.spacing.vertical.padding,
        errorVerticalPadding = tokens.spacing.vertical.padding,
    )
}
