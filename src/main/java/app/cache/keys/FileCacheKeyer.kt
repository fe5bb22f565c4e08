/*
 * Keys a file by its path, optionally followed by a colon and its last-modified time, so that
 * editing the file yields a new key.
 */
package app.cache.keys

import load.LoadOptions
import java.io.File

internal class FileCacheKeyer(private val addLastModifiedToFileCacheKey: Boolean) : CacheKeyer<File> {
    override fun buildKey(data: File, options: LoadOptions): String {
        return if (addLastModifiedToFileCacheKey) {
            buildString {
                append(data.path)
                append(":")
                append(data.lastModified())
            }
        } else {
            data.path
        }
    }
}
