/*
 * Holds the indicator's composable lambdas as object fields, so each is created once. They
 * delegate to ResponseLoadingIndicatorContent and ResponseLoadingIndicatorPreview.
 */
package app.assistant.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

/**
 * Composable lambdas used by the response loading indicator.
 */
object ResponseLoadingIndicatorSingletons {
    /**
     * Inside this lambda, this is the AnimatedContentScope; it is passed on together with label.
     */
    val loadingContent: @Composable AnimatedContentScope.(String) -> Unit =
        { label ->
            ResponseLoadingIndicatorContent.renderContent(this, label)
        }

    private val loadingPreview: @Composable () -> Unit =
        {
            ResponseLoadingIndicatorPreview.renderPreview()
        }
}
