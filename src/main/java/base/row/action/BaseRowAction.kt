/*
 * Renders a full-width row with a label, an optional subtitle and icon, and an action panel as
 * trailing content. One onClick callback and one enabled flag drive both the row and the panel.
 */
package base.row.action

import action.ui.ActionContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import baserow.BaseRowSimple
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import components.row.FDSRowActionTestTag
import ui.icon.IconSource

@Composable
fun BaseRowAction(
    label: String,
    actionType: ActionContent,
    modifier: Modifier,
    testTag: FDSRowActionTestTag = FDSRowActionTestTag(),
    iconSource: IconSource? = null,
    enabled: Boolean = true,
    subtitle: String? = null,
    interactionSource: MutableInteractionSource = remember {
        // remember keeps one interaction source per call site across recompositions, unless the
        // caller supplies its own.
        MutableInteractionSource()
    },
    onClick: () -> Unit
) {
    // fillMaxWidth is chained after the caller's modifier, not before it.
    val clickModifier = modifier
        .fillMaxWidth()

    // The test tag is split so the row gets testTag.baseRow and the panel gets
    // testTag.actionPanel. The panel receives the modifier that BaseRowSimple passes into
    // trailingContent.
    BaseRowSimple(
        label = label,
        onClick = onClick,
        modifier = clickModifier,
        sublabel = subtitle,
        icon = iconSource,
        testTag = testTag.baseRow,
        interactionSource = interactionSource,
        enabled = enabled,
        trailingContent = { trailingContentModifier ->
            ActionPanel(
                actionType = actionType,
                modifier = trailingContentModifier,
                enabled = enabled,
                onClick = onClick,
                testTags = testTag.actionPanel
            )
        }
    )
}
