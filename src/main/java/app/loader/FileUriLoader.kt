/*
 * Turns a Uri into a File when it names an absolute path, with the file scheme or no scheme, and
 * getCloudFilePath returns non-null. Tree Uris and every other Uri give null.
 */
package app.loader

import request.LoadOptions
import android.content.ContentResolver
import android.net.Uri
import util.getCloudFilePath
import util.isTreeUri
import java.io.File

class FileUriLoader : ModelLoader<Uri, File?> {

  private fun Uri.isValidFileUri(): Boolean {
    if (isTreeUri()) {
      return false
    }
    if (scheme.let { it != null && it != ContentResolver.SCHEME_FILE } || (path ?: "").startsWith('/').not()) {
      return false
    }

    return getCloudFilePath() != null
  }

  override fun load(data: Uri, options: LoadOptions): File? {
    return if (data.isValidFileUri()) {
      if (data.scheme == ContentResolver.SCHEME_FILE) {
        // A null path makes load return null instead of building a File.
        File(data.path ?: return null)
      } else {
        // No scheme: the whole string is taken as the file path
        File(data.toString())
      }
    } else {
      null
    }
  }
}
