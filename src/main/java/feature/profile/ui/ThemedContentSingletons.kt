package feature.profile.ui

import androidx.compose.runtime.Composable
import theme.HeliosTheme

internal object ThemedContentSingletons {
    /**
     * Held in an object so every default ThemeWrapper reuses this one lambda instance.
     */
    val themedContent: @Composable (@Composable () -> Unit) -> Unit = { content ->
        HeliosTheme(content = { content() })
    }
}
