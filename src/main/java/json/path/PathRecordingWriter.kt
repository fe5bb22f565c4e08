/*
 * Wraps another g_2 writer and forwards every call to it, returning itself so chained calls stay
 * on the wrapper. The one exception is u2, which records its K_2 value in pathValues under the
 * wrapped writer's current path and writes x2() to the wrapped writer instead. After writing,
 * pathValues maps each such path to its value.
 */
package json.path

import B5.e_2
import B5.g_2
import app.operation.K_2

class PathRecordingWriter(
    wrappedWriter: g_2
) : g_2 {
    private val writer: g_2 = wrappedWriter

    /**
     * A second u2 at the same path replaces the earlier entry.
     */
    val pathValues = mutableMapOf<String, K_2>()

    /**
     * Comes straight from the wrapped writer, and the wrapper keeps no path of its own.
     */
    override val path: String
        get() = writer.path

    override fun t(): PathRecordingWriter {
        writer.t()
        return this
    }

    override fun r(): PathRecordingWriter {
        writer.r()
        return this
    }

    override fun close() {
        writer.close()
    }

    override fun s(): PathRecordingWriter {
        writer.s()
        return this
    }

    override fun y(): PathRecordingWriter {
        writer.y()
        return this
    }

    override fun Y0(name: String): PathRecordingWriter {
        writer.Y0(name)
        return this
    }

    override fun x2(): PathRecordingWriter {
        writer.x2()
        return this
    }

    override fun P(value: Double): PathRecordingWriter {
        writer.P(value)
        return this
    }

    override fun M(value: Int): PathRecordingWriter {
        writer.M(value)
        return this
    }

    override fun K(value: Long): PathRecordingWriter {
        writer.K(value)
        return this
    }

    override fun B1(value: e_2): PathRecordingWriter {
        writer.B1(value)
        return this
    }

    override fun u1(value: String): PathRecordingWriter {
        writer.u1(value)
        return this
    }

    // Remembers the value under the current path and writes x2() in its place
    override fun u2(value: K_2): PathRecordingWriter {
        pathValues[writer.path] = value
        writer.x2()
        return this
    }

    override fun o0(value: Boolean): PathRecordingWriter {
        writer.o0(value)
        return this
    }
}
