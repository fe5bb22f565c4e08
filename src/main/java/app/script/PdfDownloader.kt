/*
 * Moves a WebView blob download into the device's Downloads. buildBlobScript returns a javascript:
 * URL that fetches the blob, reads it as a data URL and passes it to an object named Android
 * through getBase64FromBlobData. That method hands the text to saveBase64ToDownloads. The file
 * name, MIME type and listener are shared companion state, so they must be set before the script
 * runs, and they apply to every instance.
 */
package app.script

import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import downloads.saveBase64ToDownloads

class PdfDownloader(private val context: Context) {

    companion object {
        var fileName = ""
        var mimeType = "application/pdf"
        var callback: Callback? = null

        fun buildBlobScript(blobUrl: String, mimeType: String): String {
            // Stores the type as a side effect even for non-blob URLs, and getBase64FromBlobData
            // reads it later.
            this.mimeType = mimeType
            // The check only looks for the substring "blob" anywhere in the URL, so any URL
            // containing that word takes the fetch branch.
            return if (blobUrl.contains("blob")) {
                "javascript: var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '$blobUrl', true);" +
                        "xhr.setRequestHeader('Content-type','application/pdf');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blobPdf = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blobPdf);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            Android.getBase64FromBlobData(base64data);" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();"
            } else "javascript: console.log('It is not a Blob URL');"
        }
    }

    interface Callback {
        fun onSuccess()
        fun onUriReady(uri: Uri)
        fun onFailure(message: String?)
    }

    private fun saveBase64Pdf(base64Content: String, mimeType: String?) {
        // Takes the application context, which outlives any Activity that was passed in.
        val safeContext = context.applicationContext
        val contentResolver = safeContext.contentResolver

        contentResolver.saveBase64ToDownloads(
            base64Content,
            fileName,
            mimeType ?: "application/pdf",
            startDownloading = { notifySuccess() },
            endDownloading = { uri -> notifyUriReady(uri) },
            error = { e -> notifyError(e) }
        )
    }

    /**
     * These notifications do nothing when no listener is set.
     */
    private fun notifySuccess() {
        callback?.onSuccess()
    }

    private fun notifyUriReady(uri: Uri) {
        callback?.onUriReady(uri)
    }

    private fun notifyError(e: Exception) {
        callback?.onFailure(e.localizedMessage)
    }

    @JavascriptInterface
    fun getBase64FromBlobData(base64Data: String) {
        saveBase64Pdf(base64Data, mimeType)
    }
}
