package app.logging3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import app.logging2.AppLogger
import app.logging2.ExternalLinkHandler
import app.share.IntentUtils
import com.solberia.foundation.implementation.android.PdfViewerActivity
import mime.MimeType
import java.io.File

/**
 * Opens local PDF files in the in-app viewer when the device supports it; every other
 * URL is handed to [IntentUtils.openFile]. Registers [errorLogger] with [Logger].
 */
class PdfFileOpener(
    private val context: Context,
    private val errorLogger: AppLogger,
) : ExternalLinkHandler {

    /**
     * Every construction replaces the aggregator used by the static Logger, including the one used
     * by isPdfSupported.
     */
    init {
        Logger.setAggregator(errorLogger)
    }

    private val extras: MutableMap<String, Any> = LinkedHashMap()

    override fun handleUrl(
        url: String,
        mimeType: String?,
    ): Boolean {
        try {
            if (isPdfSupported() && mimeType == MimeType.PDF.value && isLocalFile(url)) {
                val intent = Intent(context, PdfViewerActivity::class.java)
                // The viewer takes file and content URIs only, so a bare path is given the file scheme.
                intent.setData(if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Starting an activity from a non-Activity context requires a new task.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                IntentUtils.openFile(context, url, mimeType)
            }
            // Any exception while opening, such as no app able to handle the file, yields false
            // instead of propagating.
            return true
        } catch (e: Exception) {
            Logger.logTagged(PdfFileOpener::class.java, "Could not open File from URL: $url")
            return false
        }
    }

    /**
     * Only these three prefixes count as local; every other scheme goes to IntentUtils.openFile.
     */
    fun isLocalFile(url: String): Boolean =
        url.startsWith("file://") || url.startsWith("/") || url.startsWith("content://")

    // The in-app viewer needs extension level 13 of the S extension.
    fun isPdfSupported(): Boolean =
        try {
            // Any exception from the check is logged and treated as unsupported.
            SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= 13
        } catch (e: Exception) {
            Logger.logTagged(PdfFileOpener::class.java, "Failed to check SDK extension version: ${e.message}")
            Logger.logException(e)
            false
        }

    companion object
}
