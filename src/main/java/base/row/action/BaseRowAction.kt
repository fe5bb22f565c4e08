package base.row.action

import action.ui.ActionContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import baserow.BaseRowSimple
import components.row.FDSRowActionTestTag
import o0.l_2
import o0.m_2
import q0.h
import ui.icon.IconSource

/**
 * Row with a trailing action panel. The row and the panel get the same onClick and enabled, so a
 * tap on either runs one callback.
 */
@Composable
fun BaseRowAction(
    label: String,
    actionType: ActionContent,
    modifier: Modifier,
    testTag: FDSRowActionTestTag = FDSRowActionTestTag(),
    iconSource: IconSource? = null,
    enabled: Boolean = true,
    subtitle: String? = null,
    interactionSource: m_2 = remember {
        l_2.a()
    },
    onClick: () -> Unit
) {
    val clickModifier = modifier
        .h()

    BaseRowSimple(
        label = label,
        onClick = onClick,
        modifier = clickModifier,
        supportingText = subtitle,
        iconSource = iconSource,
        testTag = testTag.baseRow,
        interactionSource = interactionSource,
        enabled = enabled,
        content = { trailingContentModifier ->
            ActionPanel(
                actionType = actionType,
                modifier = trailingContentModifier,
                enabled = enabled,
                onClick = onClick,
                testTag = testTag.actionPanel
            )
        }
    )
}
