/*
 * Handles a page's requests to open a new window. When the touched link points to a PDF, the PDF
 * is opened outside the WebView and the request is reported as handled; any other request gets the
 * default handling.
 */
package web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.solberia.fidelityassistant.utils.FaPdfUtil

class PdfChromeClient : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {

        if (view != null) {
            val url = view.hitTestResult.extra

            if (url != null && (url.startsWith("pdf", ignoreCase = true) ||
                    Uri.parse(url).path?.endsWith(".pdf", ignoreCase = true) == true)) {
                val faPdfUtil = FaPdfUtil()
                val context: Context = view.context
                val uri = Uri.parse(url)
                faPdfUtil.openPdf(
                    context = context,
                    uri = uri,
                    intent = Intent(Intent.ACTION_VIEW)
                )
                return true
            }
        }

        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }
}
