/*
 * Holds composable lambdas for top bar content: one icon with an accessibility description, and
 * four text labels. Each reads its text from string resources when composed, so it follows the
 * current locale.
 */
package app.webview.topbars

import M0.b_2
import O0.n
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solberia.fidelityassistant.R

object TopAppBarComposables {

    /**
     * The content description gives screen readers a label for an icon that otherwise has no text.
     */
    val optionsIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = n.a(b_2.a.a()),
            contentDescription = stringResource(R.string.ffaa_cwv_options_menu_content_description)
        )
    }

    /**
     * Each label lambda shows only its localized string.
     */
    val refreshLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.ffaa_cwv_refresh))
    }

    val backLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.ffaa_cwv_back))
    }

    val forwardLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.ffaa_cwv_forward))
    }

    val logoutLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.ffaa_cwv_logout))
    }

}
