package app.assistant.ui

import androidx.compose.runtime.Composable

/**
 * Empty composable lambdas used by the main page.
 */
object MainPageSingletons {
    /**
     * Both lambdas emit nothing; they fill the slots with one shared empty instance.
     */
    val header: @Composable () -> Unit =
        {
        }

    val footer: @Composable () -> Unit =
        {
        }
}
