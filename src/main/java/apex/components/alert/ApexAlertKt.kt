package apex.components.alert

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.text.BaseText
import app.theme.ThemeAccessor

/**
 * [ApexAlert] is used to display an alert dialog with a title, optional message, confirm and dismiss actions.
 * It utilizes the tokens from the design system to style the dialog.
 *
 * @param title the title text of the dialog
 * @param message the optional message text of the dialog
 * @param confirmButtonAction the action to be performed on confirm button click
 * @param onDismissRequest the action to be performed on dismiss
 * @param modifier a compose [Modifier] for styling
 * @param dismissAction an optional action to be performed on dismiss action click
 * @param testTag an optional test tag for accessibility
 * @param confirmText the text on the confirm button
 * @param enabled a boolean flag to specify if the dismiss button is visible
 * @param dismissText the text on the dismiss button
 */
@Deprecated("prefer the children style alert, ApexAlertWithContent")
@Composable
fun ApexAlert(
    title: String,
    message: String?,
    confirmButtonAction: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    dismissAction: (() -> Unit)? = null,
    testTag: String = "ApexAlert",
    confirmText: String = "Accept",
    enabled: Boolean = false,
    dismissText: String = "Cancel",
) {
    // Forwards everything unchanged except that title becomes header, and both text alignments are
    // fixed rather than exposed to callers.
    ApexAlertWithHeader(
        modifier = modifier,
        message = message,
        dismissAction = dismissAction,
        testTag = testTag,
        header = title,
        confirmText = confirmText,
        confirmButtonAction = confirmButtonAction,
        onDismissRequest = onDismissRequest,
        enabled = enabled,
        dismissText = dismissText,
        titleTextAlign = TextAlign.Start,
        messageTextAlign = TextAlign.Start,
    )
}

/**
 * [ApexAlertWithHeader] is used to display an alert dialog with a title, optional message, confirm and dismiss actions.
 * It utilizes the tokens from the design system to style the dialog.
 *
 * @param header the header text of the dialog
 * @param message the optional message text of the dialog
 * @param confirmButtonAction the action to be performed on confirm action click
 * @param onDismissRequest the action to be performed on dismiss
 * @param modifier a compose [Modifier] for styling
 * @param dismissAction an optional action to be performed on dismiss action click
 * @param testTag an optional test tag for accessibility
 * @param confirmText the text on the confirm button
 * @param enabled a boolean flag to specify if the dismiss button is visible
 * @param dismissText the text on the dismiss button
 * @param titleTextAlign the text alignment of the title
 * @param messageTextAlign the text alignment of the message
 */
@Deprecated("prefer the children style alert, ApexAlertWithContent")
@Composable
fun ApexAlertWithHeader(
    modifier: Modifier = Modifier,
    message: String?,
    dismissAction: (() -> Unit)? = null,
    testTag: String = "ApexAlert",
    header: String,
    confirmText: String = "Accept",
    confirmButtonAction: () -> Unit,
    onDismissRequest: () -> Unit,
    enabled: Boolean = false,
    dismissText: String = "Cancel",
    titleTextAlign: TextAlign = TextAlign.Start,
    messageTextAlign: TextAlign = TextAlign.Start,
) {
    // Tokens are read from MaterialTheme and ThemeAccessor on each composition, so the dialog
    // follows the theme currently in scope.
    val tokens = defaultBaseAlertComponentTokens()

    // The whole dialog closes only through onDismissRequest or whatever the caller's actions do;
    // nothing here hides it by itself.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = confirmButtonAction,
            ) {
                // The same testTag is given to the confirm text, the dismiss text, the title and
                // the message, so a lookup by that tag can match several nodes.
                BaseText(
                    text = confirmText,
                    testTag = testTag,
                    style = tokens.buttonTextStyle,
                    color = tokens.buttonTextColor,
                )
            }
        },
        modifier = modifier,
        dismissButton = {
            if (enabled) {
                // The dismiss button exists only when enabled is true, which is false by default.
                // Its click calls only dismissAction, not onDismissRequest, so with a null
                // dismissAction the click has no effect.
                TextButton(
                    onClick = {
                        dismissAction?.invoke()
                    },
                ) {
                    // Uses the same text style and color tokens as the confirm button, so the two
                    // buttons look alike.
                    BaseText(
                        text = dismissText,
                        testTag = testTag,
                        style = tokens.buttonTextStyle,
                        color = tokens.buttonTextColor,
                    )
                }
            }
        },
        title = {
            BaseText(
                text = header,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // Marks the title as a heading for accessibility services; mergeDescendants =
                    // false leaves child semantics separate.
                    heading()
                },
                testTag = testTag,
                style = tokens.headerTextStyle,
                textAlign = titleTextAlign,
            )
        },
        text = {
            message?.let { text ->
                BaseText(
                    text = text,
                    testTag = testTag,
                    style = tokens.contentTextStyle,
                    textAlign = messageTextAlign,
                )
            }
        },
        shape = RoundedCornerShape(tokens.fdsLayoutFdsLayoutPadding),
        containerColor = tokens.alertContainerColor,
        tonalElevation = 0.dp,
    )
}

/**
 * Must be called inside composition, since it reads MaterialTheme and ThemeAccessor. The
 * arguments are positional, so their order must follow the BaseAlertComponentTokens constructor.
 */
@Composable
fun defaultBaseAlertComponentTokens() = BaseAlertComponentTokens(
    MaterialTheme.colorScheme.onSurface,
    MaterialTheme.colorScheme.onSurfaceVariant,
    MaterialTheme.colorScheme.primary,
    MaterialTheme.colorScheme.surface,
    MaterialTheme.typography.headlineSmall,
    MaterialTheme.typography.bodyMedium,
    MaterialTheme.typography.labelLarge,
    ThemeAccessor.measuringTokens.cornerRadius.large,
    ThemeAccessor.measuringTokens.spacing.zero,
)
