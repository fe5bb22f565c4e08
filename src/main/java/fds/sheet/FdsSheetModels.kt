/*
 * Builds an FDSSheetConfig from Material3 defaults, letting callers replace any single piece.
 */
package fds.sheet

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable

/**
 * The default SheetState skips the partially expanded state, so the sheet opens fully expanded.
 * The arguments go to FDSSheetConfig by position, so their order must match its constructor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberFDSSheetConfig(
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    dragHandle: (@Composable () -> Unit)? = { BottomSheetDefaults.DragHandle() },
    windowInsets: WindowInsets = BottomSheetDefaults.windowInsets,
    properties: ModalBottomSheetProperties = ModalBottomSheetProperties()
): FDSSheetConfig = FDSSheetConfig(
    sheetState,
    dragHandle,
    windowInsets,
    properties
)
