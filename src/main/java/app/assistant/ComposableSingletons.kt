package app.assistant

import androidx.compose.runtime.Composable
import app.theme2.FDSTheme

object ComposableSingletons {
    /**
     * Wraps any hosted content in fdsTheme so it renders with that theme.
     */
    val faConfigContent: @Composable (@Composable () -> Unit) -> Unit = { content ->
        FDSTheme { content() }
    }
}
