/*
 * Asks the user whether to open a URL outside the app, driven by the nullable
 * externalBrowserDialog model inside WebViewStateModel. Every exit from the dialog goes through
 * dismissExternalLink, which writes a hidden ExternalBrowserDialogModel back through updateState.
 * Only the confirm button then launches an ACTION_VIEW intent for the stored URL, run through
 * SafeRunner.runSafely under the label "External Browser".
 */
package errordialog

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import web.SafeRunner
import webview.ExternalBrowserDialogModel
import webview.WebViewStateModel

/**
 * Shows a dialog asking whether to open a link in the external browser,
 * when the state requests it.
 */
@Composable
fun ExternalBrowserDialog(
    state: WebViewStateModel,
    updateState: (WebViewStateModel) -> Unit
) {
    // Don't show the dialog if the variables aren't set
    val dialogProperties = state.externalBrowserDialog ?: return
    // A present model whose flag is false, as dismissExternalLink leaves it, renders nothing, just
    // like a null model.
    if (!(dialogProperties.showingExternalBrowserDialog)) return

    // This is read during composition because composition locals can't be read inside the onClick
    // callback, which is not composable.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = {
            dismissExternalLink(state, updateState)
        },
        confirmButton = {
            TextButton(
                onClick = {
                    dismissExternalLink(state, updateState)
                    SafeRunner.runSafely("External Browser") {
                        // dialogProperties was captured before the dismissal, so the URL comes
                        // from the model being shown, not from the replacement written just above.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dialogProperties.urlToOpenOnConfirm)))
                    }
                },
                content = ExternalBrowserDialogSingletons.continueButtonLambda
            )
        },
        dismissButton = {
            TextButton(
                onClick = {
                    dismissExternalLink(state, updateState)
                },
                content = ExternalBrowserDialogSingletons.cancelButtonLambda
            )
        },
        title = ExternalBrowserDialogSingletons.titleLambda,
        text = ExternalBrowserDialogSingletons.textLambda
    )
}

/**
 * Dismisses the external link dialog
 */
private fun dismissExternalLink(state: WebViewStateModel, updateState: (WebViewStateModel) -> Unit) {
    // The model is replaced rather than set to null, and its URL is reset to state.url. Because
    // state is the value captured at composition, this copy overwrites any field changed since
    // then.
    updateState(
        state.copy(
            externalBrowserDialog = ExternalBrowserDialogModel(
                showingExternalBrowserDialog = false,
                urlToOpenOnConfirm = state.url
            )
        )
    )
}
