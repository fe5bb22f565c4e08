/*
 * Holds an image's size, format, rotation and bytes as a Frame whose close releases nothing.
 * Equality and hashing cover all four fields.
 */
package com.lanlazo.misnap.core.internal

import android.util.Size
import com.lanlazo.misnap.core.Frame

internal data class FrameWrapper(
    override val imageSize: Size,
    override val imageFormat: Int,
    override val rotationDegrees: Int,
    override val imageBytes: ByteArray
) : Frame {
    override fun close() {
        // no op
    }

    /**
     * This is written by hand because generated data class equality compares a ByteArray by
     * reference. Using contentEquals here and contentHashCode below keeps equal frames hashing
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FrameWrapper) return false

        if (imageSize != other.imageSize) return false
        if (imageFormat != other.imageFormat) return false
        if (rotationDegrees != other.rotationDegrees) return false
        // arrays are compared by contents here
        if (!imageBytes.contentEquals(other.imageBytes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageSize.hashCode()
        result = 31 * result + imageFormat
        result = 31 * result + rotationDegrees
        result = 31 * result + imageBytes.contentHashCode()
        return result
    }
}
