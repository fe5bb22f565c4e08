package baserow

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.fds.test.BaseRowSimpleTestTag
import fds.base.row.BaseRow
import ui.core.LabelSublabelSlot
import ui.core.TextDetails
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
    // The test tag supplies separate tags for each part.
    val tokens = defaultBaseRowTokens()
    BaseRow(
        onClick = onClick,
        leadingContent = {
            LabelSublabelSlot(
                modifier = this,
                label = TextDetails(label, testTag.labelSectionKey, tokens.labelTextStyle, if (enabled) tokens.labelColor else tokens.disabledColor),
                sublabel = sublabel?.let {
                    TextDetails(it, testTag.labelSectionValue, tokens.sublabelTextStyle, if (enabled) tokens.sublabelColor else tokens.disabledColor)
                },
                testTag = testTag.labelSection,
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
