/*
 * Extends the androidx PDF viewer fragment to forward load success, load failure and
 * immersive-mode changes to callbacks held in its companion. Because those callbacks are static,
 * every instance shares them and a later setter replaces an earlier one. A callback set after an
 * event fires misses it, and clearCallbacks drops all three.
 */
package viewer.callbacks

import androidx.pdf.PdfDocument
import androidx.pdf.viewer.fragment.PdfViewerFragment as AndroidxPdfViewerFragment
import app.logging3.Logger

public class PdfViewerFragment : AndroidxPdfViewerFragment() {
    override fun onLoadDocumentError(error: Throwable) {
        super.onLoadDocumentError(error)
        Logger.logTagged(PdfViewerFragment::class.java, "Document load error: ${error.message}")
        (error as? Exception)?.let { Logger.logException(it) }
        onLoadError?.invoke(error)
    }

    override fun onLoadDocumentSuccess(document: PdfDocument) {
        super.onLoadDocumentSuccess(document)
        onLoaded?.invoke()
    }

    override fun onRequestImmersiveMode(enterImmersive: Boolean) {
        super.onRequestImmersiveMode(enterImmersive)
        onImmersiveChanged?.invoke(enterImmersive)
    }

    /**
     * The static fields hold whatever lambdas callers pass, until they are replaced or cleared.
     */
    public companion object Companion {
        private var onLoaded: (() -> Unit)? = null
        private var onLoadError: ((Throwable) -> Unit)? = null
        private var onImmersiveChanged: ((isImmersive: Boolean) -> Unit)? = null

        fun clearCallbacks() {
            setOnLoaded(null)
            setOnLoadError(null)
            setOnImmersiveChanged(null)
        }

        fun setOnLoaded(function: (() -> Unit)?) {
            onLoaded = function
        }

        fun setOnLoadError(function: ((Throwable) -> Unit)?) {
            onLoadError = function
        }

        fun setOnImmersiveChanged(function: ((Boolean) -> Unit)?) {
            onImmersiveChanged = function
        }
    }
}
