/*
 * Rewrites a name-based android.resource Uri into the numeric-ID form by resolving the name
 * against the authority package's resources. Other Uris give null, and an unresolvable name
 * throws.
 */
package app.loader

import request.LoadOptions
import android.content.ContentResolver
import android.net.Uri

class ResourceUriLoader : ModelLoader<Uri, Uri?> {

  private fun Uri.isValidResourceUri(): Boolean {
    return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
      authority?.isBlank() == false &&
      pathSegments.size == 2
  }

  override fun load(data: Uri, options: LoadOptions): Uri? {
    if (!data.isValidResourceUri()) {
      return null
    }
    val authority = data.authority.orEmpty()
    // Throws NameNotFoundException when no installed package matches the authority.
    val packageResources = options.context.packageManager.getResourcesForApplication(authority)
    val pathSegments = data.pathSegments
    val resourceType = pathSegments[0]
    val resourceName = pathSegments[1]
    val packageResourceId = packageResources.getIdentifier(resourceName, resourceType, authority)
    // getIdentifier returns 0 for an unknown name, and check turns that into an
    // IllegalStateException.
    check(packageResourceId != 0) { "Invalid android.resource URI: $data" }

    return Uri.parse(
      "${ContentResolver.SCHEME_ANDROID_RESOURCE}://" +
        "$authority/" +
        "$packageResourceId",
    )
  }
}
