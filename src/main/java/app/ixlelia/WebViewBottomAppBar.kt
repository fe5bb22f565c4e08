package app.ixlelia

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.webview.CommonWebViewConfig
import app.webview2.WebViewStateModel

/**
 * Builds the bottom app bar for the WebView.
 * The bottom app bar can either be a default style or a customized style, depending on the provided [BottomAppBarConfig].
 *
 * @param model The configuration for the bottom app bar (either default or custom).
 * @param webView The instance of the WebView, used to interact with navigation actions (e.g., back, forward, refresh).
 * @param state The state of the WebView, used to check loading state and navigation status.
 * @param config The configuration for the WebView, passed to a custom bottom app bar.
 * @param modifier The modifier to be applied to the default bottom app bar layout.
 */
@Composable
fun BuildBottomAppBar(
    model: BottomAppBarConfig,
    webView: WebView?,
    state: WebViewStateModel,
    config: CommonWebViewConfig,
    modifier: Modifier = Modifier
) {
    // The when is exhaustive over the sealed class, so adding a config subtype fails to compile
    // here until it is handled.
    when (model) {
        // If the configuration is a default bottom app bar.
        is BottomAppBarConfig.DefaultBottomAppBar -> {
            // webView may be null, so these safe calls make taps do nothing until a WebView
            // exists. Only this branch uses modifier; a custom bar never receives it.
            Footer(
                state = state,
                goForward = { webView?.goForward() },
                goBack = { webView?.goBack() },
                refresh = { webView?.reload() },
                modifier = modifier
            )
        }
        // If the configuration is a custom bottom app bar.
        is BottomAppBarConfig.CustomBottomAppBar -> {
            // Use the custom bottom app bar composable provided in the model.
            model.bottomAppBar(webView, state, config)
        }
    }
}
