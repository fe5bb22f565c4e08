package loginhistory2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Composables for Learn More Bottom Sheet content
 */
object LearnMoreBottomSheetComposables {

    /**
     * The ColumnScope receiver lets the sheet place this content inside its column.
     */
    val LearnMoreSheet: @Composable ColumnScope.() -> Unit = {
        showLearnMoreBottomSheetContent()
    }
}
