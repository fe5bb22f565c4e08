/*
 * Shows a URL in a WebView inside a Compose Scaffold with optional top and bottom bars, and wires
 * up the clients, dialogs, tracing and cookie cleanup. Most defaults come from a
 * CommonWebViewConfig resolved from the shared container. The default client writes navigation
 * state into webViewState, which the dialogs and bars read and may replace. The WebView is built
 * in CommonWebView's factory lambda and stored in webViewRef for the bars and for disposal. One
 * trace event is shared by the client, the chrome client and the dialogs, and it is stopped on
 * dispose.
 */
package web.view.compose

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ixlelia.BottomAppBarConfig
import app.ixlelia.BuildBottomAppBar
import app.webview3.AppWebChromeClient
import app.webview3.AppWebViewClient
import app.webview3.clearWebView
import app.webview3.createWebView
import app.container.TypeKey
import app.container.getSharedContainer
import app.container.resolve
import web.dialogs.ExternalBrowserDialog
import web.dialogs.ErrorDialog
import app.webview2.LogoutPolicy
import app.webview2.WebNavigationPolicy
import app.webview2.WebViewStateModel
import app.scripts.Script
import androidx.compose.ui.graphics.Color
import app.topbar.BuildTopAppBar
import app.topbar.TopAppBar
import app.topbar.closeTopAppBar
import app.webview.CommonWebViewConfig

/**
 * Default arguments are evaluated only when not passed. A missing config makes requireNotNull
 * throw IllegalArgumentException. A null ignoreSslErrors defers to config.ignoreSslErrors(), which
 * is read each time the lambda runs, not once.
 */
@Composable
fun CommonWebViewScreen(
    url: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "",
    zoomEnabled: Boolean = true,
    cookiesEnabled: Boolean = true,
    trustedDomains: List<String> = emptyList(),
    javascriptEnabled: Boolean = true,
    showLoadingSpinner: Boolean = true,
    enableCache: Boolean = false,
    ignoreSslErrors: Boolean? = null,
    logoutEnabled: Boolean = false,
    // Resolved from the global container when not passed in
    config: CommonWebViewConfig = requireNotNull(
        getSharedContainer().resolve(TypeKey(CommonWebViewConfig::class)) { }
    ) { "There is no instance of ${CommonWebViewConfig::class.qualifiedName} added in the container" },
    screenState: TopAppBar? = closeTopAppBar(onClose = onClose, title = title),
    bottomBarConfig: BottomAppBarConfig? = null,
    injectedScript: Script? = null,
    urlInterceptor: (Context, String) -> Boolean = { _, _ -> false },
    navigationPolicy: WebNavigationPolicy = WebNavigationPolicy.LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING,
    logoutPolicy: LogoutPolicy = LogoutPolicy.NONE,
    webViewRef: MutableState<WebView?> = remember { mutableStateOf(null) },
    webViewState: MutableState<WebViewStateModel> =
        remember { mutableStateOf(
            WebViewStateModel(
                url = url)) },
    onResult: ((String) -> Unit)? = null,
    webViewClient: WebViewClient = AppWebViewClient(
        { webViewState.value = it },
        navigationPolicy,
        logoutPolicy,
        // The script is only injected when javascript is enabled
        injectedScript?.javascriptText?.takeIf { javascriptEnabled },
        { ignoreSslErrors ?: config.ignoreSslErrors() },
        urlInterceptor,
        config.launchPhoneUtil,
        config.launchExternalBrowser,
        config.launchCalendarUtil,
        config.logout,
        lazy { config.logger.createEvent("CommonWebView").start() }.let { trace -> { trace.value } },
        { result -> onResult?.invoke(result) },
    ),
    webChromeClient: WebChromeClient = AppWebChromeClient(
        config,
        if (webViewClient is AppWebViewClient) {
            // Reusing the client's provider makes the chrome client log into the same trace event
            // instead of starting a second one.
            webViewClient.logger
        } else {
            // Any other client exposes no logger, so a separate event is created. Because it is
            // lazy, it starts only when first read.
            lazy { config.logger.createEvent("CommonWebView").start() }.let { trace -> { trace.value } }
        },
    ),
) {
    // Captured during composition so the calendar callback in the factory lambda has a Context.
    val context = LocalContext.current
    // Keyed on url, so the attributes are added again whenever url changes. Calling logger() also
    // forces the lazy event to start.
    LaunchedEffect(url) {
        if (webViewClient is AppWebViewClient) {
            with(webViewClient.logger()) {
                withAttribute("URL", url)
                withAttribute("Javascript enabled", "$javascriptEnabled")
                withAttribute("Injected javascript", "${injectedScript != null}")
                withAttribute("Using cookies", "$cookiesEnabled")
            }
        }
    }
    // onDispose runs when url changes or the screen leaves composition. It clears the WebView,
    // wipes all cookies through the config's manager and stops the shared trace.
    DisposableEffect(url) {
        onDispose {
            webViewRef.value?.clearWebView()
            config.webViewCookieManager.clearCookies()
            if (webViewClient is AppWebViewClient) {
                webViewClient.logger().stop()
            }
        }
    }
    // The dialog reads the current state and may write a replacement back, which recomposes the
    // screen.
    ErrorDialog(webViewState.value, { webViewState.value = it }, onClose)
    // remember keeps one provider across recompositions. Without it, the fallback branch would
    // build a new lazy provider on every recomposition and could start extra events.
    val traceProvider = remember {
        if (webViewClient is AppWebViewClient) {
            webViewClient.logger
        } else {
            lazy { config.logger.createEvent("CommonWebView").start() }.let { trace -> { trace.value } }
        }
    }
    // Uses the same launchExternalBrowser as the default client, and logs to the shared trace
    // through traceProvider.
    ExternalBrowserDialog(webViewState.value, { webViewState.value = it }, config.launchExternalBrowser, traceProvider)
    // The content loads config.endpointGetter(url), falling back to the raw url when that returns
    // null. The cookie-clearing lambda (keeping trustedDomains) is passed only when
    // cookiesEnabled; otherwise takeIf yields null.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (screenState != null) {
                // No top bar or divider is shown when screenState is null. The default screenState
                // is the TopAppBar that closeTopAppBar builds from onClose and title.
                Column {
                    // webViewRef.value is null until the factory lambda has created the WebView,
                    // so the bar must handle a missing view.
                    BuildTopAppBar(screenState, webViewRef.value, webViewState.value, config)
                    // Separates the top bar from the web content.
                    HorizontalDivider(thickness = 0.5.dp, color = Color.LightGray)
                }
            }
        },
        bottomBar = {
            if (bottomBarConfig != null) {
                // Gets the same WebView reference and state as the top bar, so both reflect the
                // current page.
                BuildBottomAppBar(bottomBarConfig, webViewRef.value, webViewState.value, config)
            }
        },
    ) { paddingValues ->
        CommonWebView(
            config.endpointGetter(url) ?: url,
            webViewState.value,
            showLoadingSpinner,
            Modifier.padding(paddingValues),
        ) { viewContext ->
            createWebView(
                viewContext,
                config.userAgent,
                { webViewRef.value = it },
                javascriptEnabled,
                injectedScript,
                webViewClient,
                webChromeClient,
                { config.webViewCookieManager.clearCookiesExcluding(trustedDomains) }.takeIf { cookiesEnabled },
                { data ->
                    // Calendar payloads are handed over to the calendar handler
                    if (data != null && (data.startsWith("data:text/calendar") || data.startsWith("BEGIN:VCALENDAR"))) {
                        // The whole string goes to the handler, for example "BEGIN:VCALENDAR..."
                        // or "data:text/calendar...". Null or any other data is ignored here.
                        config.launchCalendarUtil(context, data)
                    }
                },
                enableCache,
            )
        }
    }
}
