/*
 * Shows a Material 3 alert dialog whose title, body and two buttons each come from a nullable
 * field of AlertDialogData, and a null field leaves that slot empty. The function holds no
 * visibility state of its own: the dialog appears while the caller composes it, and the caller
 * must stop composing it from the callbacks to close it.
 */
package app.chat2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ThemeAccessor

@Composable
fun ShowDialog(
    alertDialogData: AlertDialogData,
    onClickPositive: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    
    // Corner radius comes from the theme's large token rather than the Material default shape.
    val shapeMd = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.large)
    
    // A back press or outside tap goes through onDismissRequest to the same onDismiss as the
    // negative button, so the caller cannot tell the two apart.
    AlertDialog(
        shape = shapeMd,
        modifier = modifier,
        title = {
            alertDialogData.title?.let { title ->
                Text(
                    text = title,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
        },
        text = {
            alertDialogData.content?.let { content ->
                Text(
                    text = content,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        },
        onDismissRequest = { onDismiss() },
        dismissButton = {
            alertDialogData.negativeButtonText?.let { text ->
                TextButton(onClick = { onDismiss() }) {
                    // The negative button is only drawn when negativeButtonText is non-null.
                    Text(
                        text = text,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        },
        confirmButton = {
            alertDialogData.positiveButtonText?.let { text ->
                TextButton(onClick = { onClickPositive() }) {
                    // Only this button calls onClickPositive, and it does not also call onDismiss.
                    Text(
                        text = text,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    )
}
