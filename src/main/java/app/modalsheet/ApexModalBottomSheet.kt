package app.modalsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.fds.test.FDSSheetTestTag
import fds.sheet.FDSSheet
import fds.sheet.rememberFDSSheetConfig

/**
 * The design system's modal bottom sheet under the name the profile calls it by: the kit's titled sheet
 * (`base/sheet` through `FDSSheet`), tagged with [testTag] and driven by [sheetState].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApexModalBottomSheet(
    onDismissRequest: () -> Unit,
    title: String,
    testTag: String,
    sheetState: SheetState,
    content: @Composable ColumnScope.() -> Unit,
) = FDSSheet(
    title = title,
    onDismissRequest = onDismissRequest,
    testTag = FDSSheetTestTag(testTag),
    sheetConfig = rememberFDSSheetConfig(sheetState = sheetState),
    content = content,
)
