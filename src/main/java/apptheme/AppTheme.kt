package apptheme

import androidx.compose.runtime.Composable
import app.theme.ColorSchemeTokens
import app.theme.ThemeAccessor

/**
 * The colours of [ThemeAccessor] under the names the document upload dialogs use.
 */
object AppTheme {
    val colors: Colors
        @Composable get() = Colors(ThemeAccessor.colorScheme)

    class Colors(scheme: ColorSchemeTokens) {
        val onSurfaceMedium = scheme.onSurfaceVariant
    }
}
