/*
 * Wraps CookieSyncHelper as a no-argument hook that runs its WebView cookie initialization on each
 * call.
 */
package app.assistant

import app.accountfilter.CookieSyncHelper

class CookieInitializer(val cookieSyncHelper: CookieSyncHelper) : () -> Unit  {
    override fun invoke() {
        cookieSyncHelper.initializeWebViewCookies()
    }
}
