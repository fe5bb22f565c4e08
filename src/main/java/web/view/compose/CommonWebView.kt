package web.view.compose

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.webview2.WebViewStateModel

/**
 * The web view of [CommonWebViewScreen]: created once by [createView], loading [url], with a spinner over it while a
 * page loads when [showLoadingSpinner] is set.
 */
@Composable
fun CommonWebView(
    url: String,
    state: WebViewStateModel,
    showLoadingSpinner: Boolean,
    modifier: Modifier,
    createView: (Context) -> WebView,
) {
    Box(modifier.fillMaxSize()) {
        AndroidView(factory = { createView(it).apply { loadUrl(url) } }, modifier = Modifier.fillMaxSize())
        if (showLoadingSpinner && state.isLoading) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}
