/*
 * Draws the label text of the response loading indicator in the theme's bodyMedium style and
 * onSurfaceVariant color, with small vertical padding below it.
 */
package app.assistant.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ThemeAccessor
import fds.components.text.FDSText

/**
 * Extracts the body of the content lambda for [ResponseLoadingIndicatorSingletons].
 */
object ResponseLoadingIndicatorContent {
    /**
     * Takes the AnimatedContentScope so the receiver lambda in ResponseLoadingIndicatorSingletons
     * can pass its this straight through.
     */
    @Composable
    fun renderContent(
        @Suppress("UNUSED_PARAMETER") scope: AnimatedContentScope,
        label: String
    ) {
        FDSText(
            text = label,
            modifier = Modifier.padding(
                bottom = ThemeAccessor.measuringTokens.padding.vertical.small
            ),
            style = ThemeAccessor.typography.bodyMedium,
            color = ThemeAccessor.colorScheme.onSurfaceVariant
        )
    }
}
