/*
 * Supplies two composable lambdas that each render the Material 3 bottom sheet drag handle, and
 * the file opts into the experimental Material 3 API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package base.sheet

import androidx.compose.runtime.Composable
import androidx.compose.material3.BottomSheetDefaults

object BaseSheetComposables {

    val sheetContentLambda: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }

    val titleContentLambda: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }
}
