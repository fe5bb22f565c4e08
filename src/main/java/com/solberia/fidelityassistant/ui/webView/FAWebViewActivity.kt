/*
 * Shows a web page in a Compose activity, taking the URL from the intent's linkUrl extra. Inside
 * the session's app theme, a LaunchDarkly feature flag chooses between the common web view screen
 * and the legacy FaWebView screen. Each screen gets a back callback that finishes the activity
 * through one of the two top-level helpers.
 */
package com.solberia.fidelityassistant.ui.webView

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.assistant.getSessionHolder
import app.script.JsAction
import web.view.compose.CommonWebViewScreen
import app.webview4.FaWebViewConfig
import app.webview4.FaWebViewScreen

class FAWebViewActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extras bundle or a missing linkUrl key both fall back to the fixed default
        // address.
        val linkUrl = intent?.extras?.getString("linkUrl") ?: "solberia.com"
        setContent {
            val faConfig = getSessionHolder().faConfig
            faConfig.appTheme {
                // The flag picks which screen renders.
                val useCommonWebView = faConfig.isFeatureEnabledInLaunchDarkly(
                    "Android-FidelityAssistantEnableCommonWebView",
                )
                if (useCommonWebView) {
                    // remember keyed on the activity keeps one close lambda across recompositions,
                    // so the screen is not handed a new callback on each pass.
                    val handleBack = remember(this) { { finishFromCommonView(this) } }
                    // Falls back to a config built from faConfig when none is set.
                    val commonCfg =
                        faConfig.webViewConfig ?: FaWebViewConfig.createConfig(
                            faConfig,
                        )
                    CommonWebViewScreen(
                        url = linkUrl,
                        onClose = handleBack,
                        config = commonCfg,
                    )
                } else {
                    val handleBack = remember(this) { { finishFromLegacyView(this) } }
                    // The legacy screen also receives JsAction.RemoveNavBar as its JavaScript
                    // callback handler.
                    FaWebViewScreen(
                        modifier = Modifier,
                        url = linkUrl,
                        onNavigateBack = handleBack,
                        handleJsCallback = JsAction.RemoveNavBar,
                    )
                }
            }
        }
    }

}

/**
 * Both helpers only call finish; they differ in which screen's back action invokes them.
 */
fun finishFromLegacyView(activity: FAWebViewActivity){
    activity.finish()
}

fun finishFromCommonView(activity: FAWebViewActivity){
            activity.finish()
}
