package app.webview.topbars

import android.webkit.WebView
import androidx.compose.runtime.Composable
import app.assistant.FAConfig
import webview.WebViewStateModel

// Configures the TopAppBar shown above the WebView
sealed class TopAppBarConfig {

    /**
     * Built-in TopAppBar shown above your [WebView], made of:
     * 1. A navigation icon button (see [NavigationIcon]).
     * 2. An optional title.
     * 3. Configurable options menu items (see [WebMenuOption]).
     * 4. Optional back handling that navigates the WebView to its previous web page.
     *
     */
    data class TopAppBarModel(

        /**
         * What kind of "navigation" button will be shown on the [TopAppBar]?
         *
         * @see [NavigationIcon]
         */
        val navigationIcon: NavigationIcon = NavigationIcon.CLOSE,

        /**
         * Invoked to close the [WebView].
         *
         */
        val onClose: () -> Unit,

        /**
         * The title text shown in the [TopAppBar], if any.
         *
         */
        val title: String? = null,

        /**
         * What menu items are displayed to users upon clicking the [TopAppBar] options menu icon?
         */
        val optionsMenu: List<WebMenuOption> = listOf(),

        /**
         * Whether back presses navigate the [WebView] to its previous web page instead of the
         * default back handling.
         *
         */
        val overrideBackHandlingToNavigateWebViewToPreviousWebPage: Boolean = true

    ) : TopAppBarConfig()

    /**
     * A [TopAppBar] fully controlled by the developer, placed above the [WebView].
     */
    data class CustomTopAppBar(

        val topAppBar: @Composable (WebView, WebViewStateModel, FAConfig)-> Unit

    ) : TopAppBarConfig()

}
