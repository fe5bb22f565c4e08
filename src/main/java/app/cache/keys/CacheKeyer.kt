/*
 * Builds a string cache key from a data value and its load options.
 */
package app.cache.keys

import load.LoadOptions

interface CacheKeyer<T : Any> {
	fun buildKey(data: T, options: LoadOptions): String
}
