package ui.core2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

object SectionErrorCardSingletons {
    /**
     * Shared content body for SectionErrorCard.
     */
    val sectionErrorCardLambda: @Composable ColumnScope.() -> Unit = {
        SectionErrorCardContent.render()
    }
    
    private object SectionErrorCardContent {
        @Composable
        fun render() {
            // The ColumnScope receiver is not used, so every caller gets the same error body.
            ErrorBody()
        }
    }
}
