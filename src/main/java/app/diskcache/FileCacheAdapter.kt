package app.diskcache

import okio.ByteString
import okio.FileSystem
import okio.Path
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A file cache implementation backed by [DiskLruCache].
 *
 * @param maxSize The max size of the cache in bytes.
 * @param directory The folder where the cache resides.
 * @param cleanupDispatcher The coroutine dispatcher used for the cache.
 */
class FileCacheAdapter(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher,
) : CacheStore {
    /**
     * valueCount 2 matches ENTRY_METADATA (0) and ENTRY_DATA (1), so every entry holds exactly
     * these two files.
     */
    private val lruCache: DiskLruCache =
        DiskLruCache(
            fileSystem = fileSystem,
            directory = directory,
            cleanupDispatcher = cleanupDispatcher,
            maxSize = maxSize,
            appVersion = DISK_LRU_CACHE_VERSION,
            // Controls the number of files under a single key.
            valueCount = 2,
        )

    /**
     * Converts [key] into the key used by [lruCache].
     */
    private fun cacheKey(key: String): String {
        // Every public lookup goes through here, so edit and openSnapshot reach the same entry for
        // the same key.
        return ByteString.Companion.d(key).A().l()
    }

    override fun edit(key: String): CacheStore.Editor? {
        // A null from lruCache.edit is returned as null, not wrapped.
        val editor = lruCache.edit(cacheKey(key))
        return if (editor != null) EditorAdapter(editor) else null
    }

    override fun openSnapshot(key: String): CacheStore.Snapshot? {
        val snapshot = lruCache.get(cacheKey(key))
        return if (snapshot != null) SnapshotAdapter(snapshot) else null
    }

    /**
     * Exposes the entry's two files as paths. Callers write them directly and end the edit through
     * this editor.
     */
    private class EditorAdapter(private val editor: DiskLruCache.Editor) : CacheStore.Editor {
        /** Returns metadata */
        override val metadata: Path
            get() = editor.file(ENTRY_METADATA)

        /** Returns data */
        override val data: Path
            get() = editor.file(ENTRY_DATA)

        /**
         * Gets a snapshot of the entry currently under edit, or `null` if there is none.
         */
        override fun newSnapshot(): SnapshotAdapter? {
            val snapshot = editor.newSnapshot()
            return if (snapshot != null) SnapshotAdapter(snapshot) else null
        }

        /**
         * Abort is passed straight to the underlying editor.
         */
        override fun abort() = editor.abort()
    }

    private class SnapshotAdapter(private val snapshot: DiskLruCache.Snapshot) :
        CacheStore.Snapshot {
        override val metadata: Path
            get() = snapshot.file(ENTRY_METADATA)
        override val data: Path
            get() = snapshot.file(ENTRY_DATA)

        /**
         * Returns an editor for this snapshot's entry.
         *
         * This may return `null` if the editor could not be acquired.
         */
        override fun edit(): EditorAdapter? {
            val editor = snapshot.edit()
            return if (editor != null) EditorAdapter(editor) else null
        }

        /**
         * The snapshot should be closed once read, since the underlying snapshot is held until
         * then.
         */
        override fun close() = snapshot.close()
    }

    companion object {
        /**
         * Passed to DiskLruCache as appVersion.
         */
        const val DISK_LRU_CACHE_VERSION: Int = 1
        /**
         * File indexes must stay below valueCount, which is 2.
         */
        private const val ENTRY_METADATA: Int = 0
        private const val ENTRY_DATA: Int = 1
    }
}
