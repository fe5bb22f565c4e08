package apextheme

import androidx.compose.runtime.Composable
import app.theme.MeasuringTokens
import app.theme.ThemeAccessor
import app.theme.Typography

/**
 * The measuring tokens and typography of [ThemeAccessor] under the Apex names the document upload
 * dialogs use: inline spacing is the horizontal padding, stack spacing the vertical one.
 */
object ApexTheme {
    val dimensions: Dimensions
        @Composable get() = Dimensions(ThemeAccessor.measuringTokens)

    val typography: TextStyles
        @Composable get() = TextStyles(ThemeAccessor.typography)

    class Dimensions(tokens: MeasuringTokens) {
        val spacing = Spacing(tokens)
    }

    class Spacing(tokens: MeasuringTokens) {
        val inline = tokens.padding.horizontal
        val stack = tokens.padding.vertical
    }

    class TextStyles(typography: Typography) {
        val captionSemiBold = typography.labelMedium
        val bodyPrimary = typography.bodyMedium
        val primaryPrimary = typography.labelLarge
        val errorPrimary = typography.labelLarge
    }
}
