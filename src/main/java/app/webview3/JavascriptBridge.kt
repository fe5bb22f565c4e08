/*
 * Lets page scripts pass a string to the optional listener by calling onReaderResult.
 */
package app.webview3

import android.webkit.JavascriptInterface

class JavascriptBridge(private val listener: ((String) -> Unit)?) {
    @JavascriptInterface
    fun onReaderResult(url : String) {
        listener?.invoke(url)
    }
}
