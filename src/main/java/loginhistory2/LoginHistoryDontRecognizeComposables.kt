package loginhistory2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Composable lambdas used by the "Don't recognize?" bottom sheet.

object LoginHistoryDontRecognizeComposables {
    // Bottom sheet content
    val DontRecognizeSheet: @Composable ColumnScope.() -> Unit = { showDontRecognizeBottomSheetContent() }

    // "Don't recognize" call to action
    private val DividerComponent: @Composable () -> Unit = { dontRecognizeLoginCta() }

    // Bottom sheet content outside a column scope
    private val ContentSection: @Composable () -> Unit = {
        showDontRecognizeBottomSheetContent()
    }
}
