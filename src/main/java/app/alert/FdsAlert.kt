/*
 * Draws an alert dialog by passing a headline, two button slots and an optional body text to
 * baseAlert. One token set, read once per call, gives the text styles and colours for both buttons
 * and the body. Each button, its label and the body get a test tag from the AlertTestTag, so tests
 * can find the confirm, dismiss and message nodes apart.
 */
package app.alert

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.fds.test.AlertTestTag
import app.ui.text.BaseText
import fds.base.alert.baseAlert
import fds.base.alert.defaultBaseAlertComponentTokens

@Composable
private fun AlertContent(
    text: String?,
    style: TextStyle,
    testTag: String
) {
    // A null text emits nothing, so the body slot stays empty.
    text?.let {
        BaseText(
            text = it,
            style = style,
            textAlign = TextAlign.Start,
            testTag = testTag
        )
    }
}

/**
 * onDismissRequest is passed on separately; neither button's action calls it here.
 */
@Composable
fun FDSAlert(
    headline: String,
    subheadline: String?,
    confirmButton: FDSAlertButton,
    dismissButton: FDSAlertButton?,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: AlertTestTag = AlertTestTag("FDSAlert")
) {
    val componentTokens = defaultBaseAlertComponentTokens()

    baseAlert(
        headline = headline,
        confirmButton = {
            TextButton(
                onClick = confirmButton.action,
                modifier = Modifier.testTag(testTag.confirmButton.buttonId)
            ) {
                BaseText(
                    text = confirmButton.text,
                    style = componentTokens.buttonTextStyle,
                    color = componentTokens.buttonTextColor,
                    testTag = testTag.confirmButton.textId
                )
            }
        },
        dismissButton = {
            dismissButton?.let {
                // A null dismissButton still gives baseAlert a non-null lambda, which draws
                // nothing.
                TextButton(
                    onClick = it.action,
                    modifier = Modifier.testTag(testTag.dismissButton.buttonId)
                ) {
                    BaseText(
                        text = it.text,
                        style = componentTokens.buttonTextStyle,
                        color = componentTokens.buttonTextColor,
                        testTag = testTag.dismissButton.textId
                    )
                }
            }
        },
        onDismissRequest = onDismissRequest,
        testTag = testTag,
        modifier = modifier
    ) {
        // A null subheadline leaves no node tagged with messageId.
        AlertContent(
            text = subheadline,
            style = componentTokens.contentTextStyle,
            testTag = testTag.messageId
        )
    }
}
