/*
 * Routes java.net.CookieManager reads and writes to the shared android.webkit.CookieManager
 * instead of the parent's store. get turns the stored cookie string for a URI into one Cookie
 * request header; put stores each Set-Cookie or Set-Cookie2 value under the response URI.
 */
package featureflags

import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URI

class WebCookieManager (cookiePolicy : CookiePolicy) : CookieManager(null, cookiePolicy) {

    private val webCookieManager = android.webkit.CookieManager.getInstance()

    constructor(cookiePolicy : CookiePolicy, isProd: Boolean) : this(cookiePolicy) {
        if(!isProd) {
            // When not prod, a one-year (31536000 seconds) cookie is set for the .webapp.example
            // domain.
            webCookieManager.setCookie(".webapp.example", "xqa=1; Max-Age=31536000; Path=/")
        }
    }

    override fun get(uri: URI?, requestHeaders: Map<String, List<String>>?):
            Map<String, List<String>> {
        if (uri == null) {
            throw IllegalArgumentException("Argument is null in get method")
        }

        return hashMapOf<String, MutableList<String>>().apply {
            val cookie = webCookieManager.getCookie(uri.toString())
            // With no stored cookie, the returned map is empty rather than holding an empty
            // header.
            if (cookie != null) {
                put("Cookie", mutableListOf(cookie))
            }
        }
    }

    override fun put(uri: URI?, responseHeaders: Map<String, List<String>>?) {
        if(uri == null || responseHeaders == null || responseHeaders.isEmpty()) {
            return
        }
        val uriString = uri.toString()
        for(key in responseHeaders.keys) {
            if("Set-Cookie2".contains(key, true)||
                    "Set-Cookie".contains(key, true)) {
                responseHeaders[key]?.forEach {
                    webCookieManager.setCookie(uriString, it)
                }
            }
        }
    }

}
