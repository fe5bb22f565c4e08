package app.accountfilter

import app.logging2.AppLogger
import java.net.CookieHandler
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.JavaNetCookieJar

/**
 * Keeps OkHttp's cookies in a java.net cookie handler (the WebView-backed cookie manager), so the
 * native client and the web view share one cookie store. Failures are reported to [logger].
 */
class JavaCookieJar(cookieHandler: CookieHandler, private val logger: AppLogger) : CookieJar {
    private val jar = JavaNetCookieJar(cookieHandler)

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        runCatching { jar.saveFromResponse(url, cookies) }.onFailure { logger.recordException(it) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        runCatching { jar.loadForRequest(url) }.onFailure { logger.recordException(it) }.getOrDefault(emptyList())
}
