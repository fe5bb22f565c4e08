/*
 * Writes Compose state from WebView callbacks, so composables reading loading or webViewState
 * recompose as pages start and finish; the visibility toggles act on the held webView, not on the
 * callback's view.
 */
package app.login.ui

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/**
 * 登录内嵌 WebView 的 [WebViewClient]：页面开始加载时标记加载中并隐藏网页容器，加载完成时取消加载标记并显示网页容器；
 * 拦截 URL 跳转交给 [handleExternalUrl] 处理。
 */
class LoginWebViewClient(
    private val loading: MutableState<Boolean>,
    private val webViewState: MutableState<WebView?>,
    private val webView: WebView,
    private val context: Context,
) : WebViewClient() {
    /**
     * A null request makes request?.url.toString() produce the text "null", which is passed on as
     * the URL.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?,
    ): Boolean = handleExternalUrl(view, request?.url.toString(), context)

    /**
     * String overload used by older platform callers; it returns the same handleExternalUrl
     * result.
     */
    @SuppressWarnings("DEPRECATION")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ): Boolean = handleExternalUrl(view, url, context)

    override fun onPageFinished(
        view: WebView,
        url: String?,
    ) {
        // The webView is shown again once the page finishes loading.
        super.onPageFinished(view, url)
        loading.value = false
        webView.visibility = View.VISIBLE
    }

    override fun onPageStarted(
        view: WebView,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        loading.value = true
        // Publishes the view whose page is loading, before the held webView is hidden.
        webViewState.value = view
        webView.visibility = View.GONE
    }
}
