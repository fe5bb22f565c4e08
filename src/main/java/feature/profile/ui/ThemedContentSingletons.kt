package feature.profile.ui

import androidx.compose.runtime.Composable
import theme.appTheme

internal object ThemedContentSingletons {
    /**
     * Held in an object so every default ThemeWrapper reuses this one lambda instance.
     */
    val themedContent: @Composable (@Composable () -> Unit) -> Unit = { content ->
        appTheme(content = { content() })
    }
}
