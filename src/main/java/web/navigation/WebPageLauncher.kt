/*
 * Contract for opening a web page by URL and title, with a close callback.
 */
package web.navigation

import android.content.Context

interface WebPageLauncher {
    fun openPage(url: String, title: String, onClose: () -> Unit, context: Context)
}
