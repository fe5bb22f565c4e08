/*
 * Shows a titled modal sheet, choosing the base sheet variant from the close setting. FDSSheet
 * passes the title, dismiss callback, modifiers, test tag, sheet config and content through
 * unchanged. Its only work is to turn the close setting into either a close icon or a text close
 * button. FDSSheetWithDefaults wraps FDSSheet and always supplies its own vertical-scroll content
 * modifier, so its callers cannot pass one. The file-level opt-in covers the experimental
 * Material3 sheet types these calls take.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package fds.sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import base.sheet.SheetCloseConfig
import base.sheet.showBaseSheet
import base.sheet.showBaseSheetWithCloseIcon
import app.fds.test.FDSSheetTestTag

/**
 * A CloseButtonConfig has its icon and description copied into an FDSSheetCloseIconConfig. A
 * CloseDescription with a null description gets "Done" as the button text. If no closeConfig is
 * given, the filled Close icon with "Close the sheet" is used. If no sheetConfig is given, one
 * from rememberFDSSheetConfig is remembered in this composition.
 */
@Composable
fun FDSSheet(
    title: String,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    testTag: FDSSheetTestTag = FDSSheetTestTag(),
    closeConfig: SheetCloseConfig = SheetCloseConfig.CloseButtonConfig(
        closeIcon = Icons.Default.Close,
        closeIconContentDescription = "Close the sheet"
    ),
    sheetConfig: FDSSheetConfig = rememberFDSSheetConfig(),
    content: @Composable ColumnScope.() -> Unit
) = when (closeConfig) {
    is SheetCloseConfig.CloseButtonConfig -> showBaseSheetWithCloseIcon(
        title = title,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        contentModifier = contentModifier,
        testTag = testTag,
        sheetCloseIconConfig = FDSSheetCloseIconConfig(
            icon = closeConfig.closeIcon,
            contentDescription = closeConfig.closeIconContentDescription
        ),
        sheetConfig = sheetConfig,
        content = content
    )

    is SheetCloseConfig.CloseDescription -> showBaseSheet(
        title = title,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        contentModifier = contentModifier,
        testTag = testTag,
        closeButtonText = closeConfig.description ?: "Done",
        sheetConfig = sheetConfig,
        content = content
    )
}

// Same as FDSSheet, with the content made vertically scrollable.
@Composable
fun FDSSheetWithDefaults(
    title: String,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: FDSSheetTestTag = FDSSheetTestTag(),
    closeConfig: SheetCloseConfig = SheetCloseConfig.CloseButtonConfig(
        closeIcon = Icons.Default.Close,
        closeIconContentDescription = "Close the sheet"
    ),
    sheetConfig: FDSSheetConfig = rememberFDSSheetConfig(),
    content: @Composable ColumnScope.() -> Unit
) = FDSSheet(
    title = title,
    onDismissRequest = onDismissRequest,
    modifier = modifier,
    contentModifier = Modifier.verticalScroll(rememberScrollState()),
    testTag = testTag,
    closeConfig = closeConfig,
    sheetConfig = sheetConfig,
    content = content
)
