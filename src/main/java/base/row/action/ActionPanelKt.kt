/*
 * Renders a row's trailing action from an ActionContent value. The icon variant becomes a tertiary
 * BaseIconButton, and both text variants go through ActionTextPanel, which draws centered,
 * dotted-underlined text colored by the enabled flag. Theme tokens are built once at the top and
 * passed down. The accessible flag decides whether the icon gets a spoken description and whether
 * the text panel becomes its own button target.
 */
package base.row.action

import action.ui.ActionContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import app.ui.text.BaseText
import iconbutton.IconButtonVariant
import ui.iconbutton.BaseIconButton
import ui.underline.dottedUnderline

@Composable
fun ActionPanel(
    actionType: ActionContent,
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    accessible: Boolean = false,
    testTags: FDSActionPanelTestTag = FDSActionPanelTestTag(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Only the two text branches read these tokens; the icon branch ignores them.
    val tokens = defaultActionPanelTokens()
    when (actionType) {
        is ActionContent.ActionIcon -> {
            // With accessible false the icon gets an empty description instead of the one carried
            // by actionType.
            val contentDescription = if (accessible) actionType.contentDescription else ""
            BaseIconButton(
                iconButtonVariant = IconButtonVariant.Tertiary(
                    contentDescription = contentDescription,
                    icon = actionType.icon,
                ),
                modifier = modifier,
                testTag = testTags.iconButton,
                enabled = enabled,
                interactionSource = interactionSource,
                onClick = onClick,
            )
        }

        is ActionContent.ActionText -> {
            // The plain text variant reuses its visible text as its semantic description.
            ActionTextPanel(
                text = actionType.text,
                description = actionType.text,
                tokens = tokens,
                enabled = enabled,
                modifier = modifier,
                accessible = accessible,
                testTags = testTags,
                interactionSource = interactionSource,
                onClick = onClick,
            )
        }

        is ActionContent.CustomActionText -> {
            // The custom variant lets the spoken description differ from the visible text, for
            // example a short label with a longer description.
            ActionTextPanel(
                text = actionType.text,
                description = actionType.contentDescription,
                tokens = tokens,
                enabled = enabled,
                modifier = modifier,
                accessible = accessible,
                testTags = testTags,
                interactionSource = interactionSource,
                onClick = onClick,
            )
        }
    }
}

@Composable
private fun ActionTextPanel(
    text: String,
    description: String,
    tokens: ActionPanelTokens,
    enabled: Boolean,
    modifier: Modifier,
    accessible: Boolean,
    testTags: FDSActionPanelTestTag,
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
) {
    // Only the accessible path wraps the text in a clickable Box with ripple, Button role and
    // minimum touch size; otherwise this function attaches neither onClick nor interactionSource
    // to any node.
    val aModifier = if (accessible) {
        Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                onClick = onClick,
            )
            .semantics(mergeDescendants = false) { role = Role.Button }
            .minimumInteractiveComponentSize()
    } else {
        Modifier
    }
    Box(
        modifier = aModifier,
        contentAlignment = Alignment.Center,
    ) {
        // The caller's modifier goes on the text rather than the Box, so anything it adds sits
        // inside the clickable, minimum-sized area when accessible is true.
        BaseText(
            text = text,
            style = tokens.actionTextStyle,
            modifier = modifier
                .semantics(mergeDescendants = false) {
                    // The description is set on the text node itself, with mergeDescendants false
                    // on both nodes.
                    contentDescription = description
                }
                .dottedUnderline(
                    color = if (enabled) tokens.underlineColor else tokens.underlineColorDisabled,
                ),
            color = if (enabled) {
                tokens.actionTextColorEnabled
            } else {
                tokens.actionTextColorDisabled
            },
            textAlign = TextAlign.Center,
            testTag = testTags.actionTextTag,
        )
    }
}
