/*
 * Bundles the sheet state, drag handle, window insets and modal properties that FDSSheet hands to
 * the base sheet; build it with rememberFDSSheetConfig so the SheetState is remembered.
 */
package fds.sheet

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
data class FDSSheetConfig(
    val sheetState: SheetState,
    val dragHandle: (@Composable () -> Unit)?,
    val windowInsets: WindowInsets,
    val properties: ModalBottomSheetProperties
)
