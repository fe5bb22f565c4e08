/*
 * Shows a Material 3 alert dialog styled by defaultBaseAlertComponentTokens, which supply its
 * container color, corner radius and title text style. The buttons, body content and dismiss
 * callback pass straight through from the caller. The headline is drawn as a start-aligned
 * BaseText, and the dialog and the title each get a test tag from the given AlertTestTag.
 */
package fds.base.alert

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.fds.test.AlertTestTag
import app.ui.text.BaseText

@Composable
fun baseAlert(
    headline: String,
    confirmButton: @Composable () -> Unit,
    dismissButton: @Composable () -> Unit,
    onDismissRequest: () -> Unit,
    testTag: AlertTestTag,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Reads MaterialTheme and ThemeAccessor values, so the colors and sizes follow whatever theme
    // wraps this call.
    val tokens = defaultBaseAlertComponentTokens()

    // gapHalf is the dialog's corner radius.
    AlertDialog(
        modifier = modifier.testTag(testTag.dialogId),
        containerColor = tokens.alertContainerColor,
        shape = RoundedCornerShape(tokens.fdsLayoutFdsLayoutGapHalf),
        properties = DialogProperties(),
        onDismissRequest = onDismissRequest,
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        title = {
            BaseText(
                text = headline,
                modifier = Modifier.semantics {
                    // Flags the title as a heading so screen readers can jump straight to it.
                    heading()
                },
                style = tokens.titleTextStyle,
                textAlign = TextAlign.Start,
                testTag = testTag.titleId
            )
        },
        text = content,
        tonalElevation = 0.dp
    )
}
