/*
 * Keeps at most ten HasContent values in memory behind the suspend AsyncStore interface, dropping
 * the least recently used entry when an eleventh arrives.
 */
package featureflags

import androidx.collection.LruCache
import app.logging2.AsyncStore
import content.model.ContentDescriptor
import content.model.HasContent

class LruMemoryCache: AsyncStore<ContentDescriptor, HasContent> {
    private val cache = LruCache<ContentDescriptor, HasContent>(10)

    override suspend fun get(key: ContentDescriptor): HasContent? =
        cache[key]

    override suspend fun put(key: ContentDescriptor, value: HasContent) {
        cache.put(key, value)
    }

    override suspend fun clear() {
        cache.evictAll()
    }
}
