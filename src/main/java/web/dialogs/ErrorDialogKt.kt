/*
 * Shows a Material3 alert dialog only while the state's showingErrorDialog flag is set, with its
 * labels taken from ErrorDialogSingletons. Outside taps and Cancel pass updateState a copy with
 * the flag cleared, while OK only runs onClose and leaves the flag untouched.
 */
package web.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.webview2.WebViewStateModel

@Composable
fun ErrorDialog(
    state: WebViewStateModel,
    updateState: (WebViewStateModel) -> Unit,
    onClose: () -> Unit,
) {
    // When the flag is false nothing is composed, so the dialog goes away only once the caller
    // supplies a state with the flag cleared.
    if (state.showingErrorDialog) {
        AlertDialog(
            onDismissRequest = { updateStateAndNotify(updateState, state) },
            confirmButton = { TextButton(onClick = { invokeCallback(onClose) }, content = ErrorDialogSingletons.okButton) },
            dismissButton = { TextButton(onClick = { updateStateAndNotify(updateState, state) }, content = ErrorDialogSingletons.cancelButton) },
            title = ErrorDialogSingletons.title,
            text = ErrorDialogSingletons.text,
        )
    }
}

private fun invokeCallback(onClose: () -> Unit) {
    onClose()
}

// Hides the dialog by clearing its flag in the state
private fun updateStateAndNotify(updateState: (WebViewStateModel) -> Unit, state: WebViewStateModel) {
    updateState(state.copy(showingErrorDialog = false))
}
