package ui.core2

import androidx.compose.runtime.Composable
import q0.H_2

object SectionErrorCardSingletons {
    /**
     * Shared content body for SectionErrorCard.
     */
    val sectionErrorCardLambda: @Composable H_2.() -> Unit = {
        SectionErrorCardContent.render()
    }
    
    private object SectionErrorCardContent {
        @Composable
        fun render() {
            // The H_2 receiver is not used, so every caller gets the same error body.
            ErrorBody()
        }
    }
}
