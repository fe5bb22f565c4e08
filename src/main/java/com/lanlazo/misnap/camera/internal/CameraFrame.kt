/*
 * Carries one camera image's size, format, rotation and bytes as a Frame, optionally holding the
 * ImageProxy it came from so close() can release it.
 */
package com.lanlazo.misnap.camera.internal

import android.util.Size
import androidx.camera.core.ImageProxy
import com.lanlazo.misnap.core.Frame

internal data class CameraFrame(
    override val imageSize: Size,
    override val imageFormat: Int,
    override val rotationDegrees: Int,
    override val imageBytes: ByteArray,
    internal val imageProxy: ImageProxy? = null,
    val metadata: String? = null
) : Frame {
    override fun close() {
        imageProxy?.close()
    }
}
