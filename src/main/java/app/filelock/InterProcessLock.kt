package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 *
 * @param name A string indicating the name of the lock. This is also used to derive the lock
 * file name in order to ensure mutual exclusion across processes.
 *
 * @param processLock When true, this indicates that inter-process locking should be used.
 * This should be disabled when only in-process locking is needed. When enabled,
 * a lock file will be used to ensure mutual exclusion across processes. When disabled,
 * only in-process locking will be used.
 */
class InterProcessLock(
    name: String,
    lockDir: File?,
    private val processLock: Boolean,
) {
    private val lockFile = lockDir?.let { File(it, "$name.lck") }
    /**
     * Instances with the same name share one ReentrantLock from the companion map, so they also
     * exclude each other within this process.
     */
    private val lock = lockFor(name)
    private var channel: FileChannel? = null

    fun acquire(processLock: Boolean = this.processLock) {
        // The in-process lock is taken first, so only one thread per process asks for the file
        // lock, which is held per process, not per thread.
        lock.lock()
        if (processLock) {
            try {
                lockFile?.let { l ->
                    l.parentFile?.mkdirs()
                    channel = FileOutputStream(l).channel.also { c ->
                        try {
                            c.lock()
                        } catch (e: IOException) {
                            c.close()
                            throw e
                        }
                    }
                } ?: throw IOException("No lock directory was provided.")
            } catch (_: IOException) {
                // On an IOException, or when no lock directory was given, the caller still holds
                // the in-process lock.
                channel = null
            }
        }
    }

    fun release() {
        try {
            channel?.close()
        } catch (_: IOException) {
            // nothing we can do here
        }
        // Unlock comes after the channel is closed, so no thread in this process can take the file
        // lock while it is still held.
        lock.unlock()
    }

    private companion object {
        /**
         * Guarded by synchronized(locks); entries are never removed.
         */
        private val locks: MutableMap<String, Lock> = HashMap()

        private fun lockFor(key: String): Lock {
            synchronized (locks) {
                return locks.getOrPut(key) { ReentrantLock() }
            }
        }
    }
}
