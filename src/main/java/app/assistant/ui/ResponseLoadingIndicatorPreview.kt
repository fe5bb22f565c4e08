package app.assistant.ui

import androidx.compose.runtime.Composable

/**
 * Extracts the body of the preview lambda for [ResponseLoadingIndicatorSingletons].
 */
object ResponseLoadingIndicatorPreview {
    /**
     * Calls FAFIResponseLoadingIndicator with no arguments, so it needs no input.
     */
    @Composable
    fun renderPreview() {
        FAFIResponseLoadingIndicator()
    }
}
