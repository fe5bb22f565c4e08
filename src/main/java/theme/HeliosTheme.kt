/*
 * Wraps content in MaterialTheme with the shared dark or light scheme from ThemeColors, chosen by
 * the system setting unless overridden, plus the app typography, while keeping the enclosing
 * theme's shapes.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.solberia.theme.ThemeTypography

@Composable
fun HeliosTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) {
        ThemeColors.getDarkColors()
    } else {
        ThemeColors.getLightColors()
    }

    val typography = ThemeTypography.typography

    MaterialTheme(
        colorScheme = colors,
        shapes = MaterialTheme.shapes,
        typography = typography,
        content = content
    )
}
