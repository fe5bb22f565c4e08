package cookie

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.ValueCallback
import java.net.CookieHandler
import java.net.HttpCookie

private typealias LogCallback = ((isSuccess: Boolean) -> Unit)

/**
 * Clears the WebView cookies and copies the cookies of the system-wide cookie handler back into
 * the WebView, except for cookies whose names are excluded.
 */
class WebCookieClearer(
    private val webViewCookieManager: CookieManager = CookieManager.getInstance(),
    private val systemWideCookieHandler: java.net.CookieManager? = CookieHandler.getDefault() as? java.net.CookieManager,
    private val logIfClearingCookiesWereSuccessful: LogCallback? = null
) : CookieClearer {

    //cookies with these names are never copied back into the WebView
    private val firstExcludedCookieName = "bm_sz"
    private val secondExcludedCookieName = "_abck"

    override fun getCookie(uri: Uri): String {
        return webViewCookieManager.getCookie(uri.toString())
    }

    /**
     * Removes all cookies of the WebView cookie manager and flushes it. The optional callback
     * receives whether the removal was successful.
     */
    override fun clearCookies() {
        // A callback is passed only when a logger was given; otherwise removal runs without
        // reporting success.
        webViewCookieManager.removeAllCookies(
            logIfClearingCookiesWereSuccessful?.let { log -> ValueCallback<Boolean> { log(it) } }
        )

        // Persists the cookie store so the cleared state is written out.
        webViewCookieManager.flush()
    }

    /**
     * Removes all WebView cookies, then copies the cookies of the system-wide cookie handler back
     * into the WebView, skipping cookies without a domain and cookies with an excluded name.
     */
    override fun clearCookiesExcluding(additionalCookiesToExclude: List<String>) {
        clearCookies()
        // Nothing is copied back when the default handler is not a java.net.CookieManager or its
        // store is null.
        val cookies: List<HttpCookie>? = systemWideCookieHandler?.cookieStore?.cookies
        cookies?.forEach { cookie ->

            val value = "${cookie.name}=${cookie.value}; domain=${cookie.domain}; path=${cookie.path}"

            // A cookie needs a domain because setCookie uses it as the URL. Name matches are exact
            // and case-sensitive. Example: "sid" with domain ".example.com" and path "/" is set as
            // "sid=abc; domain=.example.com; path=/".
            if (cookie.domain.isNullOrBlank().not()
                && cookie.name != firstExcludedCookieName
                && cookie.name != secondExcludedCookieName
                && additionalCookiesToExclude.contains(cookie.name).not()
            ) {
                webViewCookieManager.setCookie(cookie.domain, value)
            }

            // Flushes once per cookie, including cookies that were skipped.
            webViewCookieManager.flush()

        }

    }

}
