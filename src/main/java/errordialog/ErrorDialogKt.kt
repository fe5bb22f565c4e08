/*
 * Renders a confirm/cancel alert whenever the showingErrorDialog flag of the given
 * WebViewStateModel is set. The composable never stores state itself: it hands updated copies to
 * updateState, so the caller must own the state and feed the new value back for the dialog to
 * disappear.
 */
package errordialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import webview.WebViewStateModel

@Composable
fun ErrorDialog(
    state: WebViewStateModel,
    updateState: (WebViewStateModel) -> Unit,
    onClose: () -> Unit
) {
    if (state.showingErrorDialog) {
        // Dismissing outside the dialog and pressing cancel both only clear the flag. The confirm
        // button instead calls onClose and leaves the flag as it is, so whether the dialog goes
        // away after confirming depends on what onClose does.
        AlertDialog(
            onDismissRequest = {
                updateState(state.copy(showingErrorDialog = false))
            },
            confirmButton = {
                TextButton(
                    onClick = { onClose() },
                    content = ErrorDialogLambdas.okButton
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        updateState(state.copy(showingErrorDialog = false))
                    },
                    content = ErrorDialogLambdas.cancelButton
                )
            },
            title = ErrorDialogLambdas.titleContent,
            text = ErrorDialogLambdas.textContent
        )
    }
}
