/*
 * Contract to clear all cookies, clear with exclusions, or read cookies for a URI.
 */
package cookie

import android.net.Uri

interface CookieClearer {
    fun clearCookies()
    fun clearCookiesExcluding(additionalCookiesToExclude: List<String>)
    fun getCookie(uri: Uri): String
}
