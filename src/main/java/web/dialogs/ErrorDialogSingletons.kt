/*
 * Holds the error dialog's title, body and button labels as composable lambdas created once with
 * this object, so AlertDialog receives the same instances on every recomposition. Each lambda
 * delegates to a private nested object whose content function renders one Text from a string
 * resource.
 */
package web.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solberia.component.web.view.R

internal object ErrorDialogSingletons {
    /**
     * The RowScope receiver matches TextButton's content slot, and with() brings the nested object
     * into scope so its RowScope.content extension can be called.
     */
    internal val okButton: @Composable (RowScope.() -> Unit) = { with(ErrorDialogOkButton) { content() } }
    internal val cancelButton: @Composable (RowScope.() -> Unit) = { with(ErrorDialogCancelButton) { content() } }
    internal val title: @Composable (() -> Unit) = { ErrorDialogTitleContent.content() }
    internal val text: @Composable (() -> Unit) = { ErrorDialogTextContent.content() }

    private object ErrorDialogTitleContent {
        @Composable
        fun content() {
            Text(stringResource(R.string.cwv_error_dialog_title))
        }
    }

    private object ErrorDialogOkButton {
        @Composable
        fun RowScope.content() {
            Text(stringResource(R.string.cwv_ok))
        }
    }

    private object ErrorDialogCancelButton {
        @Composable
        fun RowScope.content() {
            Text(stringResource(R.string.cwv_cancel))
        }
    }

    private object ErrorDialogTextContent {
        @Composable
        fun content() {
            Text(stringResource(R.string.cwv_error_dialog_text))
        }
    }
}
