/*
 * Prepares a camera capture intent that writes into a new temporary JPEG in the app's external
 * pictures directory, then turns that file into the chooser result. createCaptureIntent stores the
 * file path in photoPath and deliverResult must come after it; deliverResult reports the file only
 * if it is non-empty, then clears the path.
 */
package app.webview.filechooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraIntentHelper(private val context: Context) {
    private var photoPath: String? = null

    private fun captureEnabled(params: WebChromeClient.FileChooserParams): Boolean {
        return params.isCaptureEnabled
    }

    private fun buildResultUris(): Array<Uri>? {
        // Yields null when no capture was started, or when nothing was written to the file, whose
        // length stays 0 after createTempFile.
        if (photoPath != null) {
            val fileData = File(photoPath!!)
            val file = fileData.toUri()
            return if (fileData.length() == 0L) {
                null
            } else {
                arrayOf(file)
            }
        }
        return null
    }

    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(Date())
        val imageFileName = "JPEG_$timeStamp"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile puts a random part between name and suffix, so two captures in the same
        // minute get distinct files.
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    /**
     * @return the camera capture intent, or null if capture is not enabled
     */
    fun createCaptureIntent(
        params: WebChromeClient.FileChooserParams,
    ): Intent? {
        if (!captureEnabled(params)) {
            return null
        }
        val photoFile: File = createImageFile()
        photoPath = photoFile.absolutePath
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(
                "PhotoPath", photoPath
            )
            // The content URI from the packageName.fileprovider authority lets the camera app
            // write to the private file.
            putExtra(
                android.provider.MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    context.applicationContext,
                    context.applicationContext.packageName + ".fileprovider",
                    photoFile
                )
            )
        }
    }

    fun deliverResult(onResult: (result: Array<Uri>?) -> Unit) {
        onResult(buildResultUris())
        photoPath = null
    }

}
