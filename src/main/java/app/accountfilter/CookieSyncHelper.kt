package app.accountfilter

import android.webkit.CookieManager

/**
 * Keeps the web views' cookies in step with the assistant session: accepted while the assistant's
 * pages are shown, removed when the session is cleared.
 */
class CookieSyncHelper private constructor() {
    fun initializeWebViewCookies() {
        CookieManager.getInstance().setAcceptCookie(true)
    }

    fun clearFidelityWebViewCookies() {
        CookieManager.getInstance().removeAllCookies(null)
    }

    companion object {
        private val shared by lazy { CookieSyncHelper() }

        @JvmStatic
        fun getInstance(): CookieSyncHelper = shared
    }
}
