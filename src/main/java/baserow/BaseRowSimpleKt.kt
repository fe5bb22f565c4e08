package baserow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fds.test.BaseRowSimpleTestTag
import app.ralvolio.LabelSection
import fds.base.row.BaseRow
import ui.icon.IconSource
import modifier.Modifier2
import interaction.InteractionSource
import interaction.InteractionSourceFactory

/**
 * A row with a label and optional sublabel as leading content, built on BaseRow. Note that enabled
 * defaults to false, so callers must pass true for an enabled row.
 */
@Composable
fun BaseRowSimple(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier2,
    sublabel: String? = null,
    enabled: Boolean = false,
    icon: IconSource? = null,
    testTag: BaseRowSimpleTestTag = BaseRowSimpleTestTag(),
    interactionSource: InteractionSource = remember { InteractionSourceFactory() },
    focused: Boolean = true,
    trailingContent: (@Composable (modifier: Modifier2) -> Unit)? = null,
) {
    // The same focused value goes to both the label and the row so they stay in step. The test tag
    // supplies separate tags for each part.
    BaseRow(
        onClick = onClick,
        leadingContent = { leadingContentModifier ->
            LabelSection(
                label = label,
                modifier = leadingContentModifier,
                testTag = testTag.labelSection,
                sublabel = sublabel,
                focused = focused
            )
        },
        modifier = modifier,
        icon = icon,
        testTag = testTag.baseRow,
        enabled = enabled,
        interactionSource = interactionSource,
        focused = focused,
        trailingContent = trailingContent
    )
}
