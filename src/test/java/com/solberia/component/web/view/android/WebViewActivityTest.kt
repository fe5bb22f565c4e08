package com.solberia.component.web.view.android

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.console.AppDriver
import app.webview.CommonWebViewConfig
import com.solberia.hybrid.foundation.PluginRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val url = "https://www.finco.example/plan/documents"

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun webViewIn(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webViewIn(group.getChildAt(it)) } }

    @Test
    fun aPageOpensUnderItsTitleAnErrorShowsTheDialogAndAnOutsideLinkAsksFirst() {
        PluginRegistry.plugins.clear()
        val driver = AppDriver().also { PluginRegistry.setUpAll() }
        WebViewActivity.delegate = CommonWebViewConfig(
            userAgent = "test", launchPhoneUtil = { _, _ -> }, launchPdfUtil = { _, _ -> },
            launchCalendarUtil = { _, _ -> }, isLoggedIn = { true }, launchDocUtil = { _, _, _ -> },
        )
        driver.main.startActivity(Intent(driver.main, WebViewActivity::class.java)
            .putExtra(WebViewActivity.URL, url).putExtra(WebViewActivity.TITLE, "Plan documents"))
        driver.settle()
        assertTrue(driver.top is WebViewActivity)
        assertTrue(driver.texts().contains("Plan documents"))
        val page = webViewIn(driver.top.window.decorView)!!
        assertEquals(url, shadowOf(page).lastLoadedUrl)

        val timeout = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_TIMEOUT
            override fun getDescription() = "timed out"
        }
        // the blank pages the app loads over an error report their start and finish, which hides the dialog again:
        // this checks the error alone
        shadowOf(page).performNoPageLoadClientCallbacks()
        shadowOf(page).webViewClient.onReceivedError(page, request(url), timeout)
        assertTrue(driver.texts().contains("Error dialog"))
        assertTrue(driver.tap("Cancel"))
        assertTrue(!driver.texts().contains("Error dialog"))

        val outside = "https://elsewhere.example/offer"
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request(outside)))
        assertTrue(driver.texts().contains("External browser dialog"))
        assertTrue(driver.outsideIntents.isEmpty())
        assertTrue(driver.tap("Continue"))
        assertEquals(outside, driver.outsideIntents.single().dataString)
    }
}
