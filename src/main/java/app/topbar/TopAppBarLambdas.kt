/*
 * Holds shared composable lambdas for a top app bar options menu: an overflow icon and four text
 * labels. Each lambda looks up its string resource only when composed, so the text follows the
 * current configuration.
 */
package app.topbar

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.solberia.component.web.view.R

internal object TopAppBarLambdas {

    /**
     * The content description comes from a string resource, so accessibility services announce the
     * icon-only menu button.
     */
    val optionsMenuIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(id = R.string.cwv_options_menu_content_description)
        )
    }

    /**
     * These are stored as object-level values, so every caller reuses the same lambda instances
     * instead of creating new ones.
     */
    val refreshLabel: @Composable () -> Unit = { Text(text = stringResource(id = R.string.cwv_refresh)) }
    val backLabel: @Composable () -> Unit = { Text(text = stringResource(id = R.string.cwv_back)) }
    val forwardLabel: @Composable () -> Unit = { Text(text = stringResource(id = R.string.cwv_forward)) }
    val logoutLabel: @Composable () -> Unit = { Text(text = stringResource(id = R.string.cwv_logout)) }
}
