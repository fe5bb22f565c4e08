package app.topbar

import android.webkit.WebView
import androidx.compose.runtime.Composable
import app.webview.CommonWebViewConfig
import app.webview2.WebViewStateModel

/** Use different top app bar types. */
sealed class TopAppBar private constructor() {

    /**
     * Top app bar with a navigation icon and an optional title. Pass in a list of [ToolbarAction] to be added to the
     * options menu.
     */
    data class TopAppBarModel(
        val navigationIcon: NavigationIcon = NavigationIcon.CLOSE,
        val onClose: () -> Unit,
        val title: String? = null,
        val optionsMenu: List<ToolbarAction> = emptyList(),
        val overrideBackHandlingToNavigateWebViewToPreviousWebPage: Boolean = true
    ) : TopAppBar()

    /**
     * Use a custom top app bar. This is a composable lambda which passes in the browser's [WebView], current
     * [WebViewStateModel] and [CommonWebViewConfig].
     */
    class CustomTopAppBar protected constructor() : TopAppBar() {

        constructor(
            topAppBar: @Composable (
                webView: WebView,
                webViewState: WebViewStateModel?,
                webViewConfig: CommonWebViewConfig
            ) -> Unit
        ) : this() {
            this.topAppBar = topAppBar
        }

        /**
         * Reading before assignment throws UninitializedPropertyAccessException, and the private
         * setter means only this class can assign it.
         */
        lateinit var topAppBar:
            @Composable
            (
                webView: WebView,
                webViewState: WebViewStateModel?,
                webViewConfig: CommonWebViewConfig
            ) -> Unit
            private set

        /**
         * Lambdas compare by reference, so two instances are equal only when they hold the same
         * lambda object; an unset topAppBar on either side throws.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomTopAppBar) return false
            return topAppBar == other.topAppBar
        }

        /**
         * Like equals, this reads topAppBar and so throws if it was never assigned.
         */
        override fun hashCode(): Int = topAppBar.hashCode()

        override fun toString(): String = "CustomTopAppBar(topAppBar=$topAppBar)"
    }
}
