/*
 * Builds the section header tokens from the current Material theme and the app's measuring tokens.
 * It reads theme composition locals, so it can only be called during composition.
 */
package ui.listsectionheader

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.ThemeAccessor

@Composable
fun defaultBaseSectionHeaderTokens(): BaseSectionHeaderTokens {
    val measuringTokens = ThemeAccessor.measuringTokens
    // The background is transparent so the parent surface shows through; the top padding is medium
    // and the bottom padding small, which separates a header more from the content above it than
    // from the content below.
    return BaseSectionHeaderTokens(
        background = Color.Transparent,
        textColor = MaterialTheme.colorScheme.onSurfaceVariant,
        topPadding = measuringTokens.padding.vertical.medium,
        bottomPadding = measuringTokens.padding.vertical.small,
        startPadding = measuringTokens.padding.horizontal.medium,
        endPadding = measuringTokens.padding.horizontal.medium,
        textStyle = MaterialTheme.typography.titleSmall
    )
}
