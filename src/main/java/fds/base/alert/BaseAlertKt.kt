package fds.base.alert

import R1.r
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.k_2
import app.fds.test.AlertTestTag
import f2.j_2
import fds.base.text.TaggedBaseText
import x0.c

/**
 * The caller's modifier is extended with the dialog test tag, and the headline is tagged
 * separately with titleId.
 */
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
    // Read from MaterialTheme on each composition, so theme changes reach the dialog.
    val tokens = defaultBaseAlertComponentTokens()

    // gapHalf is passed to c to build the dialog shape.
    AlertDialog(
        modifier = modifier.testTag(testTag.dialogId),
        containerColor = tokens.alertContainerColor,
        shape = c(tokens.fdsLayoutFdsLayoutGapHalf),
        properties = k_2(),
        onDismissRequest = onDismissRequest,
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        title = {
            TaggedBaseText(
                text = headline,
                modifier = Modifier.semantics {
                    r()
                },
                textStyle = tokens.titleTextStyle,
                textAlign = j_2.f(),
                textTestTag = testTag.titleId
            )
        },
        text = content,
        tonalElevation = 0.dp
    )
}
