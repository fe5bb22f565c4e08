/*
 * Supplies the title, body, Continue and Cancel composables for the external-browser dialog in the
 * same shape as ErrorDialogSingletons. Each val is a lambda built once with the object that
 * delegates to a private nested object rendering one Text from a string resource. The Cancel label
 * reads the same cwv_cancel resource as the error dialog.
 */
package web.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solberia.component.web.view.R

internal object ExternalBrowserDialogSingletons {
    /**
     * The button lambdas take a RowScope receiver to fit a button's content slot, while title and
     * text are plain composables with no receiver.
     */
    internal val continueButton: @Composable (RowScope.() -> Unit) = { with(ExternalBrowserContinueButton) { content() } }
    internal val cancelButton: @Composable (RowScope.() -> Unit) = { with(ExternalBrowserCancelButton) { content() } }
    internal val title: @Composable (() -> Unit) = { ExternalBrowserDialogTitleContent.content() }
    internal val text: @Composable (() -> Unit) = { ExternalBrowserDialogTextContent.content() }

    private object ExternalBrowserDialogTitleContent {
        @Composable
        fun content() {
            Text(stringResource(R.string.cwv_external_browser_dialog_title))
        }
    }

    private object ExternalBrowserContinueButton {
        @Composable
        fun RowScope.content() {
            Text(stringResource(R.string.cwv_continue))
        }
    }

    private object ExternalBrowserCancelButton {
        @Composable
        fun RowScope.content() {
            Text(stringResource(R.string.cwv_cancel))
        }
    }

    private object ExternalBrowserDialogTextContent {
        @Composable
        fun content() {
            Text(stringResource(R.string.cwv_external_browser_dialog_text))
        }
    }
}
