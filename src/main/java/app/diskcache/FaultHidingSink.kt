package app.diskcache

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

/**
 * A [ForwardingSink] that passes I/O exceptions to [onException] instead of throwing them. This
 * doesn't throw IOExceptions in [write], [flush], and [close].
 *
 * After an error has occurred, further writes are skipped.
 */
internal class FaultHidingSink(delegate: Sink, private val onException: (IOException) -> Unit) :
    ForwardingSink(delegate) {
    /**
     * Once set this never resets, so every later write is dropped. Flush and close still reach the
     * delegate.
     */
    private var hasErrors = false

    override fun write(source: Buffer, byteCount: Long) {
        // Skipping byteCount still consumes the caller's buffer, as a successful write would.
        if (hasErrors) {
            // If we encountered any errors, we skip the rest of the `source` data.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasErrors = true
            // The flag is set before the callback, so a callback that writes again is already
            // skipped.
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }
}
