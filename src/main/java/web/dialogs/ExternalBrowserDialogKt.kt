/*
 * Shows a confirmation dialog before a URL is opened in an external browser, only while the
 * state's externalBrowserDialog model is present and flagged as showing. Both buttons close it by
 * passing a copied WebViewStateModel to updateState. Confirm then launches the browser inside
 * SafeRunner with the URL the dialog held. Button, title and body content come from
 * ExternalBrowserDialogSingletons.
 */
package web.dialogs

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import app.webview2.ExternalBrowserDialogModel
import app.webview2.WebViewStateModel
import analytics2.Session
import app.webview3.SafeRunner

@Composable
fun ExternalBrowserDialog(
    state: WebViewStateModel,
    updateState: (WebViewStateModel) -> Unit,
    launchExternalBrowser: (context: Context, url: String) -> Unit,
    logger: () -> Session,
) {
    val dialog = state.externalBrowserDialog
    if (dialog != null && dialog.showingExternalBrowserDialog) {
        val context = LocalContext.current
        // Dismiss hides the dialog and replaces the pending URL with the page's current url, so
        // the earlier target is not kept.
        val onDismiss = remember(state, updateState) {
            {
                updateState(
                    state.copy(
                        externalBrowserDialog = ExternalBrowserDialogModel(
                            showingExternalBrowserDialog = false,
                            urlToOpenOnConfirm = state.url,
                        )
                    )
                )
            }
        }
        // The launch reads the URL from the dialog captured before updateState runs, so it still
        // opens the pending target even though the new state stores state.url.
        val onConfirm = remember(state, updateState, logger, launchExternalBrowser, context, dialog) {
            {
                updateState(
                    state.copy(
                        externalBrowserDialog = ExternalBrowserDialogModel(
                            showingExternalBrowserDialog = false,
                            urlToOpenOnConfirm = state.url,
                        )
                    )
                )
                SafeRunner.runSafely("External Browser", logger) {
                    launchExternalBrowser(context, dialog.urlToOpenOnConfirm)
                }
            }
        }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Button(onClick = onConfirm) {
                    ExternalBrowserDialogSingletons.continueButton(this)
                }
            },
            dismissButton = {
                Button(onClick = onDismiss) {
                    ExternalBrowserDialogSingletons.cancelButton(this)
                }
            },
            title = { ExternalBrowserDialogSingletons.title() },
            text = { ExternalBrowserDialogSingletons.text() }
        )
    }
}
