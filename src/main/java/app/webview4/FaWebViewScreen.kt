package app.webview4

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.assistant.getSessionHolder
import app.script.JsAction
import app.scripts.Script
import web.view.compose.CommonWebViewScreen

/** The assistant's own in-app web page: the common web view with the assistant's settings and its script injected. */
@Composable
fun FaWebViewScreen(modifier: Modifier, url: String, onNavigateBack: () -> Unit, handleJsCallback: JsAction) {
    CommonWebViewScreen(
        url = url,
        onClose = onNavigateBack,
        modifier = modifier,
        config = FaWebViewConfig.createConfig(getSessionHolder().faConfig),
        injectedScript = Script.Custom(handleJsCallback.javascriptText),
    )
}
