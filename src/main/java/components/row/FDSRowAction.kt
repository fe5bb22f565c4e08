/*
 * Shows a row action (label, action content, optional icon) through BaseRowAction, adding the
 * default base row padding and an optional accessibility description. Everything else, including
 * the test tag, enabled state, interaction source and click handler, is passed through unchanged.
 * The interaction source is remembered per composition when the caller supplies none.
 */
package components.row

import action.ui.ActionContent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import base.row.action.BaseRowAction
import baserow.defaultBaseRowTokens
import ui.icon.IconSource

/**
 * Row with a label and an action, padded by the default base row tokens.
 */
@Suppress("LongParameterList", "FunctionNaming")
@Composable
fun FDSRowAction(
    label: String,
    actionType: ActionContent,
    modifier: Modifier = Modifier,
    testTag: FDSRowActionTestTag = FDSRowActionTestTag(),
    contentDescription: String? = null,
    icon: IconSource? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Only the horizontal and vertical padding values of these tokens are used below.
    val defaultTokens = defaultBaseRowTokens()
    // The caller's modifier is applied first, then the semantics, then the padding. Anything the
    // caller set, such as a background, therefore covers the padded area.
    BaseRowAction(
        label = label,
        actionType = actionType,
        modifier = modifier.then(
            if (contentDescription != null) {
                // Added only for a non-null description. With null, the plain Modifier below adds
                // nothing.
                Modifier.semantics { this.contentDescription = contentDescription }
            } else {
                Modifier
            }
        ).padding(
            horizontal = defaultTokens.horizontalPadding,
            vertical = defaultTokens.verticalPadding
        ),
        testTag = testTag,
        iconSource = icon,
        enabled = enabled,
        interactionSource = interactionSource,
        onClick = onClick
    )
}
