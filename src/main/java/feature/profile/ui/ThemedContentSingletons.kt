/*
 * Supplies ThemeWrapper's default theme, which renders content inside FDSTheme.
 */
package feature.profile.ui

import androidx.compose.runtime.Composable
import app.theme2.FDSTheme

internal object ThemedContentSingletons {
    val themedContent: @Composable (@Composable () -> Unit) -> Unit = { content ->
        FDSTheme(content = { content() })
    }
}
