/*
 * Shows a Material3 alert dialog with a required title, an optional message, and confirm and
 * dismiss buttons that are each optional. Each button is drawn only when its label is non-null and
 * not blank. Tapping outside the dialog and tapping the dismiss button both call onDismissRequest.
 * The confirm button calls only onConfirmation, so the caller decides when the dialog goes away.
 */
package ui.core2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ThemeLocals.colorSchemeLocal
import app.theme.ThemeLocals.typographyLocal
import design.tokens.resolveDimensions
import fds.components.text.FDSText

@Composable
internal fun SCAlertDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    dialogTitle: String,
    dialogText: String? = null,
    confirmText: String?,
    dismissText: String?
) {
    // Resolved once, outside the slot lambdas; its only use is the spacer height in the text slot.
    val dimensions = resolveDimensions()
    AlertDialog(
        onDismissRequest = {
            onDismissRequest()
        },
        confirmButton = {
            confirmText?.let { text ->
                if (text.isNotBlank()) {
                    // A null or blank confirmText, such as "" or "  ", leaves the confirm slot
                    // empty and the dialog has no confirm button.
                    TextButton(
                        onClick = {
                            onConfirmation()
                        }
                    ) {
                        FDSText(
                            text = text,
                            testTag = "Dialog Confirm",
                            style = typographyLocal.current.labelLarge,
                            color = colorSchemeLocal.current.primary
                        )
                    }
                }
            }
        },
        dismissButton = {
            dismissText?.let { text ->
                if (text.isNotBlank()) {
                    // The dismiss button runs the same callback as an outside-tap dismissal, so
                    // both paths act the same way for the caller.
                    TextButton(
                        onClick = {
                            onDismissRequest()
                        }
                    ) {
                        FDSText(
                            text = text,
                            testTag = "Dialog Cancel",
                            style = typographyLocal.current.labelLarge,
                            color = colorSchemeLocal.current.primary
                        )
                    }
                }
            }
        },
        title = {
            FDSText(
                text = dialogTitle,
                testTag = "Title",
                style = typographyLocal.current.titleMedium
            )
        },
        text = {
            dialogText?.let {
                // The message is shown even when it is blank, because only null falls through to
                // the spacer.
                FDSText(
                    text = it,
                    testTag = "Dialog Message",
                    style = typographyLocal.current.bodyMedium
                )
            } ?: run {
                // Without a message, a spacer fills the text slot
                Spacer(modifier = Modifier.height(dimensions.spacing.extraSmall))
            }
        }
    )
}
