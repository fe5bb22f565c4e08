package app.share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands files to other apps.
 */
object IntentUtils {
    /**
     * Opens [uri] in an app that views [mimeType]. A file Uri is shared through the app's file
     * provider. Returns false when no app can open it.
     */
    fun openFile(context: Context, uri: String, mimeType: String?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(shareable(context, Uri.parse(uri)), mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Offers the PDF at [uri] to the share sheet.
     */
    fun sharePdf(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, shareable(context, uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun shareable(context: Context, uri: Uri): Uri {
        val path = if (uri.scheme == null || uri.scheme == "file") uri.path else null
        return if (path != null) {
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(path))
        } else {
            uri
        }
    }
}
