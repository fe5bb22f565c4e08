package baserow

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.fds.test.BaseRowSimpleTestTag
import app.ralvolio.LabelSection
import fds.base.row.BaseRow
import ui.icon.IconSource

/**
 * A row with a label and optional sublabel as leading content, built on BaseRow. Note that enabled
 * defaults to false, so callers must pass true for an enabled row.
 */
@Composable
fun BaseRowSimple(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    sublabel: String? = null,
    enabled: Boolean = false,
    icon: IconSource? = null,
    testTag: BaseRowSimpleTestTag = BaseRowSimpleTestTag(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    focused: Boolean = true,
    trailingContent: (@Composable (modifier: Modifier) -> Unit)? = null,
) {
    // The same enabled value goes to both the label and the row so they stay in step. The test tag
    // supplies separate tags for each part.
    BaseRow(
        onClick = onClick,
        leadingContent = {
            LabelSection(
                label = label,
                modifier = this,
                tags = testTag.labelSection,
                sublabel = sublabel,
                isEnabled = enabled
            )
        },
        modifier = modifier,
        leadingIcon = icon,
        tag = testTag.baseRow,
        enabled = enabled,
        interactionSource = interactionSource,
        trailingContent = trailingContent
    )
}
