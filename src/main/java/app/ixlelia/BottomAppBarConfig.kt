package app.ixlelia

import android.webkit.WebView
import androidx.compose.runtime.Composable
import app.webview.CommonWebViewConfig
import app.webview2.WebViewStateModel

/**
 * Sealed class representing configuration options for the WebView's bottom app bar.
 */
sealed class BottomAppBarConfig {

    /**
     * Represents the default bottom app bar with common navigation actions (back, forward, refresh).
     */
    object DefaultBottomAppBar : BottomAppBarConfig()

    /**
     * Represents a custom bottom app bar with customizable actions.
     * Can contain various composable elements (buttons, icons, etc.).
     *
     * @param bottomAppBar The composable that defines the UI layout or elements for the custom bottom app bar.
     *                     It receives the WebView instance, its state and its configuration.
     */
    data class CustomBottomAppBar(
        val bottomAppBar: @Composable ((WebView?, WebViewStateModel, CommonWebViewConfig) -> Unit)
    ) : BottomAppBarConfig()

}
