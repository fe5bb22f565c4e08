/*
 * Draws a full-width row with an optional error icon and the error text, and draws nothing when
 * hidden or when the message is empty. The text's test tag is built from testTag, and its error
 * semantics can be turned off with applyTagSemantics.
 */
package app.error2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import filled.Error
import icons.Icons
import layout.Row
import layout.fillMaxWidth
import layout.offset
import layout.padding
import material.AppTheme
import material.Icon
import semantics.invisibleToUser
import semantics.markAsError
import semantics.semantics
import text.TextStyle
import theme.DesignSystem
import ui.Alignment
import ui.Modifier2
import unit.dp
import ui.text.BaseText

@Composable
fun InlineErrorMessage(
    errorMessage: String,
    visible: Boolean,
    testTag: String,
    modifier: Modifier2 = Modifier2,
    showIcon: Boolean = false,
    applyTagSemantics: Boolean = true,
    color: Color = AppTheme.colorScheme.error,
    textStyle: TextStyle = AppTheme.typography.body
) {
    val design = DesignSystem.current
    // Returning before the Row means a hidden or empty error takes no space at all; visible = true
    // with an empty message still draws nothing.
    if (!visible || errorMessage.isEmpty())
        return

    StatusRowPlaceholder@ Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showIcon) {
            Icon(
                imageVector = Icons.Default.Error,
                contentDescription = null,
                modifier = Modifier2
                    .semantics {
                        // Removes the icon from the accessibility tree, so only the text is
                        // announced.
                        invisibleToUser()
                    }
                    .padding(end = design.dimens.spacing.small)
                    .offset(x = (-2).dp),
                // The icon always uses the theme's error color, independent of [color].
                tint = AppTheme.colorScheme.error,
            )
        }
        // The text is tagged testTag plus ".ErrorMessage", so "Email" gives "Email.ErrorMessage".
        BaseText(
            text = errorMessage,
            style = textStyle,
            testTag = "$testTag.ErrorMessage",
            modifier = if (applyTagSemantics) {
                Modifier2.semantics {
                    markAsError()
                }
            } else {
                Modifier2
            },
            color = color
        )
    }
}
