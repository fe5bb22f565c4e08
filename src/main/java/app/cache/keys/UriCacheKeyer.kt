/*
 * Keys a URI by its string form; for android.resource URIs it appends a dash and a suffix computed
 * from the current resource configuration.
 */
package app.cache.keys

import load.LoadOptions
import android.content.ContentResolver
import android.net.Uri
import util.UriUtils

internal class UriCacheKeyer  : CacheKeyer<Uri> {
    override fun buildKey(data: Uri, options: LoadOptions): String {
        val uri = data
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$uri-${UriUtils.configurationKey(options.context.resources.configuration)}"
        } else {
            uri.toString()
        }
    }
}
