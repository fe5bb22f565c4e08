package ui

import androidx.compose.runtime.Composable
import app.theme2.FDSTheme

/**
 * Wraps a native screen's content in the app's design-system theme.
 */
@Composable
fun CogStateModule(content: @Composable () -> Unit) {
    FDSTheme(content = content)
}
