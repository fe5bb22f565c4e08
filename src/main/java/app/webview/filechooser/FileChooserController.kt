/*
 * Bridges a WebView file chooser request to an Android chooser and back. onShowFileChooser keeps
 * the callback and launches a chooser that shows the document picker, with the camera as an extra
 * option. onActivityResult then routes the returned intent to the picker or camera helper. That
 * helper's result reaches the callback once, and then the callback is cleared.
 */
package app.webview.filechooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

class FileChooserController(
    private val context: Context, private val launchIntent: (Intent) -> Unit,
) {

    /**
     * Holds the pending WebView callback. It is null once a result has been delivered, so later
     * results are dropped.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileChooserHelper = FileChooserHelper(context)
    private val cameraIntentHelper = CameraIntentHelper(context)

    private fun handleIntentResult(intent: Intent?) {
        // A result carrying picked files comes from the document picker, anything else from the camera
        if (intent?.dataString != null || intent?.clipData != null) {
            fileChooserHelper.resolveResult(intent) { uris ->
                deliverResults(uris)
            }
        } else {
            cameraIntentHelper.deliverResult { uris: Array<Uri>? ->
                deliverResults(uris)
            }
        }
    }

    private fun deliverResults(results: Array<Uri>?) {
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }

    private fun launchChooser(params: WebChromeClient.FileChooserParams) {
        val camera = cameraIntentHelper.createCaptureIntent(params)
        val filePicker = fileChooserHelper.createIntent(params)

        // listOfNotNull yields an empty array when capture is disabled, which leaves only the
        // picker.
        val initialIntents = listOfNotNull(camera).toTypedArray()
        val mainIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, filePicker)
            putExtra(Intent.EXTRA_TITLE, params.title)
            putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
        }
        launchIntent(mainIntent)
    }

    fun onActivityResult(data: Intent?) {
        handleIntentResult(data)
    }

    fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams,
    ): Boolean {
        this.filePathCallback = filePathCallback
        launchChooser(params)
        // Returning true tells WebView the request is handled and the callback will be invoked.
        return true
    }
}
