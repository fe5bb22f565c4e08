/*
 * Holds three stored composable lambdas, each rendering only the standard bottom-sheet drag
 * handle, so all three draw the same content.
 */
package modalbottomsheet

import T0.BottomSheetDefaults
import androidx.compose.runtime.Composable

object ModalBottomSheetComposables {

    val firstSheetContent: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }

    val secondSheetContent: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }

    val thirdSheetContent: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }
}
