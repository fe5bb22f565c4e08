package app.ixlelia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.webview2.WebViewStateModel
import com.solberia.component.web.view.R

/**
 * A composable function that builds a reusable footer layout with a WebView's common navigation controls.
 * The footer contains "Back", "Forward", and "Refresh" buttons.
 *
 * @param state The current state of the WebView, used to enable/disable buttons.
 * @param goForward The action to perform when the "Forward" button is clicked.
 * @param goBack The action to perform when the "Back" button is clicked.
 * @param refresh The action to perform when the "Refresh" button is clicked.
 * @param modifier Optional modifier for the footer layout. Default is an empty modifier.
 */
@Composable
fun Footer(
    state: WebViewStateModel,
    goForward: () -> Unit,
    goBack: () -> Unit,
    refresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, ahead of the fixed full width, 50dp height
    // and background.
    val commonModifier = modifier
        .fillMaxWidth()
        .height(50.dp)
        .background(MaterialTheme.colorScheme.surface)

    Row(
        modifier = commonModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Back Button
        IconButton(
            onClick = goBack,
            enabled = state.canGoBack,
            modifier = Modifier.size(40.dp, 40.dp)
        ) {
            // The tint reads the same flag as enabled, so the icon's colour shows whether a tap
            // will do anything.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.cwv_back),
                modifier = Modifier.fillMaxSize(),
                tint = if (state.canGoBack) {
                    Color.DarkGray
                } else {
                    Color.Gray
                }
            )
        }

        // Forward Button
        IconButton(
            onClick = goForward,
            enabled = state.canGoForward,
            modifier = Modifier.size(40.dp, 40.dp)
        ) {
            // Same rule as Back, but keyed on canGoForward.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = stringResource(R.string.cwv_forward),
                modifier = Modifier.fillMaxSize(),
                tint = if (state.canGoForward) {
                    Color.DarkGray
                } else {
                    Color.Gray
                }
            )
        }

        // The weighted spacer takes all leftover width, so Refresh sits at the row's end and Back
        // and Forward stay together before it.
        Spacer(modifier = Modifier.weight(1f))
        // Refresh Button
        IconButton(
            onClick = refresh,
            enabled = !state.isLoading,
            modifier = Modifier
                .size(45.dp, 45.dp)
                .padding(end = 14.dp)
        ) {
            // While a page loads, Refresh is disabled and shows a different icon and tint. The end
            // padding sits inside the 45dp size, so it narrows the button rather than adding space
            // after it.
            Icon(
                imageVector = if (!state.isLoading) {
                    Icons.Default.Refresh
                } else {
                    Icons.Default.Close
                },
                contentDescription = stringResource(R.string.cwv_refresh),
                modifier = Modifier.fillMaxSize(),
                tint = if (!state.isLoading) {
                    Color.DarkGray
                } else {
                    Color.Gray
                }
            )
        }
    }
}
