package feature.profile.ui

import androidx.compose.runtime.Composable

/**
 * Wraps feature content in a theme; by default the app theme is applied.
 */
class ThemeWrapper(val theme: @Composable (@Composable () -> Unit) -> Unit = ThemedContentSingletons.themedContent)
