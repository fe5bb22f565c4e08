package base.row.action

import app.fds.components.AppTheme
import androidx.compose.runtime.Composable

/**
 * The underline uses the same theme colors as the text, so it matches the text in both enabled and
 * disabled states.
 */
@Composable
fun defaultActionPanelTokens() = ActionPanelTokens(
    actionTextStyle = AppTheme.typography.actionText,
    actionTextColorEnabled = AppTheme.colors.actionTextEnabled,
    actionTextColorDisabled = AppTheme.colors.actionTextDisabled,
    underlineColor = AppTheme.colors.actionTextEnabled,
    underlineColorDisabled = AppTheme.colors.actionTextDisabled,
)
