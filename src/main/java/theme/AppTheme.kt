package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.FDSSize
import app.theme.MeasuringTokens
import app.theme.ThemeAccessor
import app.theme.Typography

/**
 * The theme as the document upload screens read it: the measuring tokens and typography of
 * [ThemeAccessor] under the names those screens use.
 */
object AppTheme {
    val dimensions: Dimensions
        @Composable get() = Dimensions(ThemeAccessor.measuringTokens)

    val typography: TextStyles
        @Composable get() = TextStyles(ThemeAccessor.typography)

    class Dimensions(tokens: MeasuringTokens) {
        val padding = tokens.padding
        val spacing = tokens.spacing
        val icon = Icons(tokens.assetSize.checkMark)
        val button = FDSSize(Dp.Unspecified, tokens.minHeight.large)
    }

    class Icons(val dot: FDSSize)

    class TextStyles(typography: Typography) {
        val title = typography.titleMedium
        val heading = typography.headlineSmall
    }
}
