/*
 * Draws a horizontal divider and, directly beneath it, a full-width row action with a label, an
 * icon, a test tag and a click handler. The caller's padding applies only to the divider. Because
 * this is a ColumnScope extension, it is called inside a column, which stacks the divider above
 * the row.
 */
package ui.core2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import action.ui.ActionContent
import components.row.FDSRowAction
import components.row.FDSRowActionTestTag

/**
 * Divider with some padding and row action card base
 */
@Composable
internal fun ColumnScope.BottomActionDivider(
    label: String,
    testTag: String,
    dividerPadding: PaddingValues,
    icon: ImageVector = Icons.Filled.KeyboardArrowRight,
    iconContentDescription: String = "",
    onClick: () -> Unit
) {
    HorizontalDivider(
        modifier = Modifier.padding(dividerPadding)
    )
    // wrapContentHeight lets the row take its content's height. The icon defaults to a right
    // arrow, and its content description defaults to an empty string.
    FDSRowAction(
        label,
        ActionContent.ActionIcon(icon, iconContentDescription),
        Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        FDSRowActionTestTag(testTag),
        onClick = onClick,
    )
}
