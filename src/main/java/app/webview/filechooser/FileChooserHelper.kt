/*
 * Builds the document picker intent from the WebView's accept types and reads the picked URIs back
 * out of the result intent. Results reach the callback from a coroutine on the main dispatcher.
 */
package app.webview.filechooser

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FileChooserHelper(private val context: Context) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    /**
     * Collects the URI of each clip item in order, one per picked file.
     */
    private fun readClipData(clipData: ClipData) = (0 until clipData.itemCount)
        .map { i -> clipData.getItemAt(i).uri }
        .toUriArray()

    private fun Iterable<Uri>.toUriArray(): Array<Uri> {
        val listResult = toList()
        return listResult.toTypedArray()
    }

    private fun parseDataString(dataString: String): Array<Uri> {
        return listOf(Uri.parse(dataString)).toUriArray()
    }

    fun createIntent(params: WebChromeClient.FileChooserParams): Intent {
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_TITLE, "File chooser")
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            type = "*/*"
            // With one accept type that is a MIME type it becomes the intent type; with none (or a
            // blank one or a file extension) no MIME filter is added, and the picker offers every
            // type.
            if (params.acceptTypes.size > 1) {
                putExtra(Intent.EXTRA_MIME_TYPES, params.acceptTypes)
            } else if (params.acceptTypes.size == 1 && params.acceptTypes[0].contains('/')) {
                type = params.acceptTypes[0]
            }
        }
    }

    fun resolveResult(
        intent: Intent?,
        onResult: (result: Array<Uri>?) -> Unit,
    ) {
        if (intent == null) {
            onResult(null)
            return
        }
        // clipData, which holds multiple selections, is read first. A single pick falls back to
        // dataString, and with neither the callback gets null.
        launch {
            onResult(
                intent.clipData?.let { readClipData(it) }
                    ?: intent.dataString?.let { parseDataString(it) }
            )
        }
    }
}
