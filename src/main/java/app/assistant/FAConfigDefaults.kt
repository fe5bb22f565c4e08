package app.assistant

import androidx.compose.runtime.Composable
import app.theme2.FDSTheme

object FAConfigDefaults {
    /**
     * Wraps any hosted content in FDSTheme so it renders with that theme.
     */
    val appTheme: @Composable (@Composable () -> Unit) -> Unit = { content ->
        FDSTheme { content() }
    }
}
