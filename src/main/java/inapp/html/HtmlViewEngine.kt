/*
 * Builds the view for an HTML in-app campaign. createInApp first checks that a web view can be
 * used and that every listed asset was downloaded, and records an impression failure if either
 * check fails. It then builds a container layout as wide as the device and offset below the status
 * bar. The web view that renders payload.htmlContent is created later on the UI thread and added
 * to that container, with relative URLs resolving against the campaign's asset folder. The
 * container takes focus so that the back key dismisses the in-app through ActionHandler.
 */
package inapp.html

import action.ScreenAction
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.RelativeLayout
import androidx.core.view.L_2
import assets.AssetsManager
import com.moengage.inapp.internal.d_2
import handlers.ActionHandler
import handlers.CampaignErrorHandler
import handlers.InAppInstanceProvider
import logging.Logger
import models.HtmlCampaign
import models.SheetComponent
import app.push.PushSdkRegistry
import screen.ScreenState
import sdk.SdkInstance
import utils.JsonUtils
import webview.AttemptStateKt
import webview.HtmlJavaScriptBridge
import webview.HtmlWebViewClient

internal class HtmlViewEngine(
    context: Context,
    private val sdkInstance: SdkInstance,
    private val payload: HtmlCampaign,
    viewCreationMeta: SheetComponent
) : BitmapHelper(
    context, payload, viewCreationMeta
) {

    /**
     * Holds the container built by createInApp and stays null if the asset check fails, in which
     * case dismissInApp does nothing.
     */
    private var inAppView: View? = null
    private val tag = "InApp_8.5.0_HtmlViewEngine"
    private val statusBarHeight = viewCreationMeta.statusBarHeight
    private val dimensions = viewCreationMeta.deviceDimensions

    fun createInApp(): View? {
        sdkInstance.logger.log { "$tag createInApp() : Will try to create in-app view for campaign-id: ${payload.campaignId}" }
        sdkInstance.logger.log { "$tag createInApp() : Device Dimensions: $dimensions, status bar height: $statusBarHeight" }
        if (!JsonUtils.isWebViewAvailable(context)) {
            sdkInstance.logger.log { "$tag createInApp() : Web-view cannot be used, either does not exist or is disabled." }
            trackImpressionFailure(payload, "IMP_WEB_VIEW_DISABLED", sdkInstance)
            return null
        }
        // If assets are missing, the current inAppView is returned unchanged, which is null on a
        // first call.
        if (areAssetsDownloaded()) {
            inAppView = createContainerLayout()
        }
        return inAppView
    }

    private fun createContainerLayout(): View {
        val containerLayout = RelativeLayout(d_2.a.h())
        containerLayout.id = 20001
        val rootContainerParams = RelativeLayout.LayoutParams(
            dimensions.width, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The top margin equals the status bar height so content starts below it, the width is the
        // device width, and the height fills the parent.
        rootContainerParams.setMargins(0, statusBarHeight, 0, 0)
        containerLayout.layoutParams = rootContainerParams
        prepareContainer(sdkInstance, containerLayout)
        // This only schedules the web view, so the returned container may still be empty when
        // createInApp returns.
        scheduleWebView(
            containerLayout, AssetsManager(context, sdkInstance).getAssetsPath(payload.campaignId)
        )

        setupBackPressHandling(containerLayout)
        return containerLayout
    }

    // The web view is created on the UI thread of the current activity.
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun scheduleWebView(containerLayout: ViewGroup, assetsPath: String) {
        d_2.a.h().runOnUiThread {
            createWebView(assetsPath, containerLayout)
        }
    }

    private fun createWebView(assetsPath: String, containerLayout: ViewGroup) {
        try {
            sdkInstance.logger.log { "$tag setUpWebView() : will create web view." }
            val activityContext = d_2.a.h()

            val webView = AttemptStateKt(activityContext)

            webView.id = L_2.j()

            val webViewSettings: WebSettings = webView.settings
            // JavaScript is enabled only when this flag from the push SDK registry's logger is
            // set, and the JavaScript interface added below is reachable from the page only when
            // it is.
            webViewSettings.javaScriptEnabled = PushSdkRegistry.instance.getLogger().isJavaScriptEnabled

            webViewSettings.useWideViewPort = true
            webViewSettings.loadWithOverviewMode = true
            webViewSettings.displayZoomControls = false
            webViewSettings.domStorageEnabled = true
            // File access lets the HTML load its assets from the local folder named by the base
            // URL.
            webViewSettings.allowFileAccess = true

            val webViewParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            )

            val webViewClient = HtmlWebViewClient(payload)
            webView.webViewClient = webViewClient

            val jsBridge = HtmlJavaScriptBridge(d_2.a.h(), payload, inAppView, sdkInstance)
            // Page scripts reach the bridge through the global name moengageInternal.
            webView.addJavascriptInterface(jsBridge, "moengageInternal")

            val baseURL = buildBaseUrl(assetsPath)
            webView.loadDataWithBaseURL(
                baseURL, payload.htmlContent, "text/html", "utf-8", null
            )

            webView.layoutParams = webViewParams
            webView.setBackgroundColor(Color.TRANSPARENT)
            containerLayout.addView(webView)
        } catch (e: Throwable) {
            Logger.print(1, e) { "$tag createWebView() : " }
            CampaignErrorHandler.handleError(e, payload, sdkInstance)
            InAppInstanceProvider.instance.getCacheForInstance(sdkInstance).setHasHtmlCampaignSetupFailed(true)
        }
    }

    private fun setupBackPressHandling(inAppView: View) {
        sdkInstance.logger.log { "$tag handleBackPress() : " }
        // The view must be focusable and hold focus, or key events, including back, never reach
        // the key listener.
        inAppView.apply {
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            setOnFocusChangeListener { v, hasFocus ->
                sdkInstance.logger.log { "$tag onFocusChanged() : ${v.id} : $hasFocus ${v.findFocus()?.id}" }
            }
            setOnKeyListener { _, keyCode, event ->
                try {
                    sdkInstance.logger.log { "$tag inAppView() : onKey() : $keyCode ${event.action}" }
                    // Only the down event of the back key is consumed. Everything else, including
                    // the matching up event and any caught exception, returns false so the key is
                    // handled elsewhere.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            sdkInstance.logger.log { "$tag handleBackPress() : on back button pressed" }
                            dismissInApp()
                            return@setOnKeyListener true
                        }
                    }
                } catch (e: Exception) {
                    sdkInstance.logger.log(1, e) { "$tag onKey() : " }
                }
                return@setOnKeyListener false
            }
        }
    }

    private fun areAssetsDownloaded(): Boolean {
        // With no asset list there is nothing to fetch, so the campaign counts as ready.
        val assets = payload.htmlAssets ?: return true

        val assetUrls = assets.assets
        val downloadedAssetsCount =
            AssetsManager(context, sdkInstance).downloadAssets(payload.campaignId, assetUrls)
        // Success requires every URL to download. For example, 3 of 4 downloaded counts as a
        // failure and records IMP_FILE_DWNLD_FLR.
        if (downloadedAssetsCount != assetUrls.size) {
            trackImpressionFailure(campaignPayload, "IMP_FILE_DWNLD_FLR", sdkInstance)
            sdkInstance.logger.log(1) { "$tag downloadAssets() : Assets download failed, cannot show inapp." }
            return false
        }
        return true
    }

    private fun buildBaseUrl(assetsPath: String) = "file://$assetsPath/"

    private fun dismissInApp() {
        // A back press before the container exists does nothing.
        val inAppViewNN = inAppView ?: return
        ActionHandler(d_2.a.h(), sdkInstance)
            .handleAction(inAppViewNN, ScreenState(ScreenAction.DISMISS), payload)
    }
}
