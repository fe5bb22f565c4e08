package base.sheet

import androidx.compose.runtime.Composable
import theme.IconDefaults

/**
 * Both lambdas are created once and shared by every caller.
 */
object BaseSheetComposables {

    val sheetContentLambda: @Composable () -> Unit = {
        IconDefaults.DragHandle()
    }

    val titleContentLambda: @Composable () -> Unit = {
        IconDefaults.DragHandle()
    }
}
