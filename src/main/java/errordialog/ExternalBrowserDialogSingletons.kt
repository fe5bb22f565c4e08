/*
 * Holds the button, title and body slots for ExternalBrowserDialog as lambdas created once, so
 * each recomposition passes the same instances to AlertDialog instead of allocating new ones.
 */
package errordialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solberia.fidelityassistant.R

/**
 * Composable singleton lambda callbacks used for the External Browser Alert Dialog
 */
internal object ExternalBrowserDialogSingletons {
    /**
     * The button slots take a RowScope receiver to match TextButton's content parameter, while the
     * title and text slots take no receiver.
     */
    internal val continueButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.ffaa_cwv_continue))
    }

    internal val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.ffaa_cwv_cancel))
    }

    /**
     * Each label is resolved through stringResource during composition, so it follows the current
     * locale and configuration.
     */
    internal val titleLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.ffaa_cwv_external_browser_dialog_title))
    }

    internal val textLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.ffaa_cwv_external_browser_dialog_text))
    }
}
