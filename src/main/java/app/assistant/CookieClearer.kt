/*
 * Wraps CookieSyncHelper as a no-argument hook that clears its WebView cookies.
 */
package app.assistant

import app.accountfilter.CookieSyncHelper

class CookieClearer(val cookieSyncHelper: CookieSyncHelper): () -> Unit {
    override fun invoke() {
        cookieSyncHelper.clearFidelityWebViewCookies()
    }
}
