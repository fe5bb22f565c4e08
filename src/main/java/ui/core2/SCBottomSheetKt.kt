/*
 * Shows a bottom sheet with a titled header and a close button, and renders the caller's content
 * inside it. Any dismiss request first animates the sheet closed in a coroutine and only then
 * calls onDismiss. The default sheet state skips the partially expanded position. The default
 * config is built from whatever sheetState the sheet receives, so a custom state with no custom
 * config stays bound to that state.
 */
package ui.core2

import app.fds.test.FDSSheetTestTag
import base.sheet.SheetCloseConfig
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import com.solberia.feature.security.center.R
import fds.sheet.FDSSheetConfig
import fds.sheet.FDSSheetWithDefaults
import fds.sheet.rememberFDSSheetConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SCBottomSheet(
    onDismiss: () -> Unit,
    title: String,
    testTag: String,
    sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    ),
    config: FDSSheetConfig = rememberFDSSheetConfig(
        sheetState = sheetState
    ),
    content: @Composable ColumnScope.() -> Unit
) {
    // This scope is tied to the composition, so a hide still in progress is cancelled if the sheet
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val closeContentDescription = stringResource(R.string.sc_close_content_description)
    val testTags = FDSSheetTestTag(testTag)

    FDSSheetWithDefaults(
        title = title,
        onDismissRequest = {
            launchHideSheet(
                scope = coroutineScope,
                sheetState = sheetState,
                onDismiss = onDismiss
            )
        },
        testTag = testTags,
        closeConfig = SheetCloseConfig.CloseButtonConfig(
            closeIcon = Icons.Filled.Close,
            closeIconContentDescription = closeContentDescription
        ),
        sheetConfig = config,
        content = content
    )
}

/**
 * Hiding runs before onDismiss so the caller removes the sheet only after its closing animation
 * ends.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun launchHideSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    scope.launch {
        // hide() suspends until the animation finishes. If the coroutine is cancelled during the
        // animation, the next line never runs and onDismiss is skipped.
        sheetState.hide()
        onDismiss()
    }
}
