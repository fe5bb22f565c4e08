/*
 * Maps an integer resource ID to an android.resource Uri in the context's own package, or to null
 * when the ID names no resource.
 */
package app.loader

import request.LoadOptions
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri

class ResourceIdLoader : ModelLoader<Any, Uri?> {

  override fun load(data: Any, options: LoadOptions): Uri? {
    // Precondition: data must be an Int, because any other type makes the cast throw
    // ClassCastException.
    return toResourceUri(data as Int, options)
  }

  private fun isValidResource(data: Int, context: Context): Boolean {
    return try {
      context.resources.getResourceEntryName(data) != null
    } catch (e: Resources.NotFoundException) {
      false
    }
  }

  fun toResourceUri(data: Int, options: LoadOptions): Uri? {
    if (!isValidResource(data, options.context)) {
      return null
    }

    return Uri.parse(
      "${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
        "${options.context.packageName}/" +
        "$data",
    )
  }
}
