package com.solberia.component.web.view.android

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import app.container.TypeKey
import app.container.getSharedContainer
import app.webview.filechooser.FileChooserController
import app.scripts.Script
import app.topbar.TopAppBar
import app.topbar.closeTopAppBar
import app.ixlelia.BottomAppBarConfig
import web.view.compose.CommonWebViewScreen
import app.webview.CommonWebViewConfig
import app.webview2.WebNavigationPolicy
import app.webview2.toNavigationPolicy
import webview.NavigationPolicy
import webviewoptions.WebViewStyle

/**
 * An [Activity] that shows the equivalent of a [CommonWebViewScreen].
 */
open class WebViewActivity : ComponentActivity() {

    private lateinit var fileLauncher: ActivityResultLauncher<Intent>
    private lateinit var fileChooserDelegate: FileChooserController

    /**
     * Intent receiver, keys can be found in companion object.
     */
    @Suppress("CyclomaticComplexMethod", "MagicNumber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileChooserDelegate = FileChooserController(
            context = this,
            launchIntent = ::launchFileLauncher
        )
        // AndroidX requires this registration before the activity reaches STARTED, so it stays in
        // onCreate.
        fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            fileChooserDelegate.onActivityResult(it.data)
        }
        // Must follow the controller assignment, because the installed callback calls
        // fileChooserDelegate; must precede setContent, which reads the replaced delegate.
        rebuildDelegate()
        setContent {
            // Nothing is rendered while the delegate is null.
            WebViewStateHolder.delegate?.let { config ->
                config.appTheme {
                    // Required string extras, use empty string default if not set by the caller.
                    val url: String = intent.getStringExtra(URL) ?: ""
                    val title: String = intent.getStringExtra(TITLE) ?: ""

                    // Optional boolean extras.
                    val showLoadingSpinner: Boolean = intent.getBooleanExtra(SHOW_LOADING_SPINNER, true)
                    val useCookies: Boolean = intent.getBooleanExtra(USE_COOKIES, true)
                    val enableJavascript: Boolean = intent.getBooleanExtra(ENABLE_JAVASCRIPT, true)
                    val enableCache: Boolean = intent.getBooleanExtra(ENABLE_CACHE, false)

                    // Optional enum from extras, will be null when not passed by the caller.
                    val style = readStyle(intent)

                    // Map the caller-provided enum to the toolbar and bottom bar the screen should render.
                    val onBackClose = remember(this) {
                        {
                            // The caller's callback runs before the activity finishes.
                            WebViewStateHolder.onClose.invoke()
                            finish()
                        }
                    }

                    val topAppBar = buildToolbar(style, onBackClose, intent.getStringExtra(TITLE) ?: "")
                    val bottomAppBar = resolveBar(readStyle(intent))

                    // Optional JavaScript injection, picked by the caller via extras and keys in the companion.
                    val script: Script? = when {
                        // Custom JavaScript wins when both flags are set; a missing text extra
                        // injects an empty script.
                        intent.getBooleanExtra(ENABLE_CUSTOM_JAVASCRIPT, false) -> {
                            Script.Custom(intent.getStringExtra(JAVASCRIPT_TEXT) ?: "")
                        }

                        intent.getBooleanExtra(HIDE_HEADER, false) -> Script.HideElements
                        else -> null
                    }

                    // Translate the caller-provided navigation policy into what the WebView actually enforces.
                    val navigationPolicy = readNavigation(intent)?.let { policy ->
                        policy.toNavigationPolicy()
                    } ?: WebNavigationPolicy.LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING

                    // User-action callbacks (close button, URL interception) routed through the hosting-side holder.
                    val onCloseAction = remember(this) {
                        {
                            WebViewStateHolder.onClose.invoke()
                            finish()
                        }
                    }

                    // Reads urlFilter on each call, so a later reassignment still applies. The
                    // default filter returns false.
                    val onShouldOverrideUrl = remember {
                        { _: Context, url: String -> WebViewStateHolder.urlFilter(url) }
                    }

                    CommonWebViewScreen(
                        url = url,
                        title = title,
                        onClose = onCloseAction,
                        urlInterceptor = onShouldOverrideUrl,
                        showLoadingSpinner = showLoadingSpinner,
                        cookiesEnabled = useCookies,
                        javascriptEnabled = enableJavascript,
                        enableCache = enableCache,
                        screenState = topAppBar,
                        bottomBarConfig = bottomAppBar,
                        injectedScript = script,
                        navigationPolicy = navigationPolicy,
                        config = config,
                    )
                }
            }
        }
        // For edge-to-edge and adjusted system bar appearance on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Draws behind the system bars. Bar icons are dark unless night mode is active.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val mode = resources.configuration.uiMode
            val isDark = mode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            // Each setSystemBarsAppearance call changes only the bit named in its mask.
            val insetsController = window.insetsController

            // Adjust status bar color
            insetsController?.setSystemBarsAppearance(
                if (isDark) 0 else android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )

            // Adjust navigation bar color
            insetsController?.setSystemBarsAppearance(
                if (isDark) 0 else android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    }

    /**
     * Clears the static state on destruction so the next launch starts from a clean slate.
     */
    override fun onDestroy() {
        // Runs before super so callbacks from this launch cannot leak into the next.
        if (!isChangingConfigurations) WebViewStateHolder.reset()
        super.onDestroy()
    }

    /**
     * Reads the optional style extra from the intent in a type-safe-manner
     */
    private fun readStyle(intent: Intent): WebViewStyle? = when {
        // Before API 33 the untyped overload is used; `as?` yields null for a value of another
        // type.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            intent.getSerializableExtra(STYLE, WebViewStyle::class.java)
        else ->
            intent.getSerializableExtra(STYLE) as? WebViewStyle
    }

    /**
     * Reads the optional navigation extra from the intent in a type-safe-manner
     */
    private fun readNavigation(intent: Intent): NavigationPolicy? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            intent.getSerializableExtra(NAVIGATION, NavigationPolicy::class.java)
        else ->
            intent.getSerializableExtra(NAVIGATION) as? NavigationPolicy
    }

    /**
     * Builds the toolbar for the requested [style], defaulting to the close toolbar.
     */
    private fun buildToolbar(style: WebViewStyle?, onClose: () -> Unit, title: String): TopAppBar = when (style) {
        // This when is exhaustive over the nullable enum, so a new WebViewStyle constant will not
        // compile until handled here. Every style currently gets the close toolbar.
        null, WebViewStyle.DEFAULT, WebViewStyle.BOTTOM_BAR -> closeTopAppBar(onClose, title)
    }

    /**
     * Builds the bottom bar configuration, or null when no bottom bar should be rendered.
     */
    private fun resolveBar(style: WebViewStyle?): BottomAppBarConfig? = when (style) {
        // Only BOTTOM_BAR renders a bottom bar.
        WebViewStyle.BOTTOM_BAR -> BottomAppBarConfig.DefaultBottomAppBar
        WebViewStyle.DEFAULT -> null
        null -> null
    }

    private fun launchFileLauncher(intent: Intent) {
        fileLauncher.launch(Intent.createChooser(intent, "File chooser"))
    }

    private fun rebuildDelegate() {
        // When the delegate is null it stays null; otherwise the file-browser hook is rerouted to
        // this instance's controller.
        val copy = delegate?.copy(
            launchFileBrowserUtils = { filePathCallback, params ->
                fileChooserDelegate.onShowFileChooser(filePathCallback, params)
            }
        )
        delegate = copy
    }

    /**
     * Object holding companion values for WebViewActivity.
     */
    companion object WebViewStateHolder {
        // Intent-extra keys read by this activity's onCreate.
        const val URL = "URL"
        const val TITLE = "TITLE"
        const val STYLE = "STYLE"
        const val NAVIGATION = "NAVIGATION"
        const val SHOW_LOADING_SPINNER = "SHOW_LOADING_SPINNER"
        const val USE_COOKIES = "USE_COOKIES"
        const val ENABLE_JAVASCRIPT = "ENABLE_JAVASCRIPT"
        const val ENABLE_CACHE = "ENABLE_CACHE"
        const val ENABLE_CUSTOM_JAVASCRIPT = "ENABLE_CUSTOM_JAVASCRIPT"
        const val JAVASCRIPT_TEXT = "JAVASCRIPT_TEXT"
        const val HIDE_HEADER = "HIDE_HEADER"

        /**
         * Shared by every instance and subclass; callers set these before starting the activity.
         */
        var onClose: () -> Unit = { }
        var urlFilter: (String) -> Boolean = { _ -> false }

        // Lookup errors are ignored.
        var delegate: CommonWebViewConfig? = getSharedContainer()
            .getOrLog<CommonWebViewConfig>(
                TypeKey(CommonWebViewConfig::class)
            ) { }

        /**
         * Restores the defaults and looks the delegate up in the shared container again.
         */
        private fun reset() {
            onClose = { }
            urlFilter = { _ -> false }
            delegate = getSharedContainer()
                .getOrLog<CommonWebViewConfig>(
                    TypeKey(CommonWebViewConfig::class)
                ) { }
        }
    }
}
