/*
 * Draws the bottom app bar from its model: a Loaded model renders itself by invoking its content
 * with the WebView, state and assistant config.
 */
package bottombar

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.assistant.AssistantConfig
import webview.WebViewStateModel

@Composable
fun BuildBottomAppBar(model: BottomAppBarModel, view: WebView, state: WebViewStateModel, config: AssistantConfig, modifier: Modifier = Modifier) {
    when (model) {
        is BottomAppBarModel.Loaded -> model.content(view, state, config)
    }
}
