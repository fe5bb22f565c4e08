/*
 * Builds ActionPanelTokens from the current theme, so the text and its underline share the action
 * foreground colors in each enabled state.
 */
package base.row.action

import androidx.compose.runtime.Composable
import app.theme.ThemeAccessor

@Composable
fun defaultActionPanelTokens() = ActionPanelTokens(
    actionTextStyle = ThemeAccessor.typography.contentLinkDefault,
    actionTextColorEnabled = ThemeAccessor.colorScheme.actionForeground,
    actionTextColorDisabled = ThemeAccessor.colorScheme.actionForegroundDisabled,
    underlineColor = ThemeAccessor.colorScheme.actionForeground,
    underlineColorDisabled = ThemeAccessor.colorScheme.actionForegroundDisabled,
)
