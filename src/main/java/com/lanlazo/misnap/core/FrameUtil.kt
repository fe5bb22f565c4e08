/*
 * Converts frames between NV21, YUV_420_888, JPEG, RGBA and GRAY byte forms, mostly through a
 * native converter loaded once when the object is first used. Each native-backed method checks
 * libraryLoaded first. When the load failed, it calls rebindSession and returns null or an empty
 * array rather than throwing, so callers must test for those results. nv21FrameToJpeg and
 * bitmapToJpg use only platform classes and work without the library.
 */
package com.lanlazo.misnap.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.YuvImage
import com.lanlazo.misnap.core.internal.ImageConverterNativeWrapper
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object FrameUtil {
    /**
     * rebindSession replaces this when it stops being current, so the failure event lands on the
     * active session.
     */
    private var session = MibiData.bindSession()

    private val libraryLoaded: Boolean
    private val converter: ImageConverterNativeWrapper

    init {
        val wrapper = ImageConverterNativeWrapper()
        // Loaded once and never retried, so a failed load makes every native-backed call fall back
        // for the life of the process.
        libraryLoaded = wrapper.loadLibrary()
        if (!libraryLoaded) {
            session.addUxpEvent("EFULL")
        }
        converter = wrapper
    }

    @JvmStatic
    val isLibraryLoaded
        get() = libraryLoaded

    @JvmOverloads
    @JvmStatic
    fun decodeJpgFrame(jpg: Frame, forceGray: Boolean = false): Frame? {
        return if (libraryLoaded) {
            // Passes the frame's rotation to the decoder; the ByteArray overload below has none to
            // pass.
            converter.decodeJpg(jpg.imageBytes, forceGray, jpg.rotationDegrees)
        } else {
            rebindSession()
            null
        }
    }

    @JvmOverloads
    @JvmStatic
    fun decodeJpgFrame(jpg: ByteArray, forceGray: Boolean = false): Frame? {
        return if (libraryLoaded) {
            converter.decodeJpg(jpg, forceGray)
        } else {
            rebindSession()
            null
        }
    }

    @JvmOverloads
    @JvmStatic
    fun nv21FrameToJpeg(frame: Frame, quality: Int = 100): ByteArray {
        if (frame.imageFormat != ImageFormat.NV21) {
            throw RuntimeException("Frame must be NV21")
        }

        val byteArray = frame.imageBytes
        // Null strides make YuvImage assume tightly packed rows, so the bytes must hold no row
        // padding.
        val yuv = YuvImage(byteArray, ImageFormat.NV21, frame.imageSize.width, frame.imageSize.height, null)
        // The crop rect covers the whole frame, and use closes the stream after the bytes are
        // copied out.
        ByteArrayOutputStream().use { out ->
            yuv.compressToJpeg(Rect(0, 0, frame.imageSize.width, frame.imageSize.height), quality, out)
            return out.toByteArray()
        }
    }

    @JvmOverloads
    @JvmStatic
    fun rotateAndCompressJpgFrame(frame: Frame, rotationDegrees: Int, quality: Int, redactionRects: List<Rect> = emptyList()): ByteArray {
        // This is checked before the library test, so an unsupported format throws even when the
        // converter is missing.
        if (frame.imageFormat != ColorSpace.RGBA.value &&
            frame.imageFormat != ColorSpace.GRAY.value) {
            throw RuntimeException("Frame must be RGBA or GRAY")
        }

        if (!libraryLoaded) {
            rebindSession()
            return byteArrayOf()
        }

        val bmp = Bitmap.createBitmap(frame.imageSize.width, frame.imageSize.height, Bitmap.Config.ARGB_8888)
        // copyPixelsFromBuffer needs four bytes per pixel, so GRAY frames are expanded to RGBA
        // first; a 640x480 frame needs 1,228,800 bytes.
        val buffer = ByteBuffer.wrap(if (frame.imageFormat == ColorSpace.GRAY.value) grayscaleFrameToRgba(frame) else frame.imageBytes)
        bmp.copyPixelsFromBuffer(buffer)

        // Draw redaction rects
        if (redactionRects.isNotEmpty()) {
            // The rects are drawn before rotating, so they are given in the unrotated frame's
            // pixel coordinates.
            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = Color.BLACK
            }
            val canvas = Canvas(bmp)
            redactionRects.forEach { rect ->
                canvas.drawRect(rect, paint)
            }
        }

        // Rotate bitmap
        val matrix = Matrix()
        matrix.postRotate(rotationDegrees.toFloat())
        // At 90 or 270 degrees the dimensions swap, so 640x480 becomes 480x640.
        val rotatedBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, false)

        // bitmapToJpg recycles rotatedBmp after compressing it.
        return bitmapToJpg(rotatedBmp, quality)
    }

    /**
     * Hands the plane buffer and its geometry to the converter, or returns an empty array when the
     * library is missing.
     */
    @JvmStatic
    fun stripChannelPadding(channel: ByteBuffer, width: Int, height: Int, padding: Int, pixelStride: Int): ByteArray {
        return if (libraryLoaded) {
            converter.stripBufferPadding(channel, width, height, padding, pixelStride)
        } else {
            rebindSession()
            byteArrayOf()
        }
    }

    /**
     * Array form of the above, also passing arrayOffset and arraySize to the converter.
     */
    @JvmStatic
    fun stripChannelPadding(channel: ByteArray, width: Int, height: Int, padding: Int, pixelStride: Int, arrayOffset: Int, arraySize: Int): ByteArray {
        return if (libraryLoaded) {
            converter.stripArrayPadding(channel, width, height, padding, pixelStride, arrayOffset, arraySize)
        } else {
            rebindSession()
            byteArrayOf()
        }
    }

    private fun rebindSession() {
        // A new session is bound only when the held one is no longer current, so the event is
        // recorded once per session rather than on every failed call.
        if (!session.isCurrentSession()) {
            session = MibiData.bindSession()
            session.addUxpEvent("EFULL")
        }
    }

    @JvmStatic
    fun bitmapToJpg(bitmap: Bitmap, quality: Int): ByteArray {
        val jpgByteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpgByteArrayOutputStream)
        // Recycles the caller's bitmap, so it must not be used after this call.
        bitmap.recycle()

        jpgByteArrayOutputStream.use {
            return it.toByteArray()
        }
    }

    /**
     * Returns null rather than zero when the library is missing, so callers can tell an absent
     * result from a dark frame.
     */
    @JvmStatic
    fun calculateLumaFromNv21(nv21: Frame): Int? {
        if (nv21.imageFormat != ImageFormat.NV21) {
            throw RuntimeException("Frame must be NV21")
        }
        return if (libraryLoaded) {
            converter.calculateLuma(nv21)
        } else {
            rebindSession()
            null
        }
    }

    @JvmStatic
    fun grayscaleFrameToRgba(frame: Frame): ByteArray {
        if (frame.imageFormat != ColorSpace.GRAY.value) {
            throw RuntimeException("Frame must be GRAY")
        }
        return if (libraryLoaded) {
            converter.grayscaleToRgba(frame)
        } else {
            rebindSession()
            byteArrayOf()
        }
    }

    @JvmStatic
    fun rgbaFrameToGrayscale(rgba: Frame): Frame? {
        if (rgba.imageFormat != ColorSpace.RGBA.value) {
            throw RuntimeException("Frame must be RGBA")
        }
        return if (libraryLoaded) {
            converter.rgbaToGrayscale(rgba)
        } else {
            rebindSession()
            null
        }
    }

    /**
     * Creates a compat [ByteArray] from an image in the [ImageFormat.YUV_420_888] format.
     *
     * @param image - the java [ImageFormat.YUV_420_888] image object
     *
     * @return an NV21 byte array that can be used to construct a [Frame]
     */
    @JvmStatic
    fun yuv420ToNv21(image: FrameImage): ByteArray {
        if (image.format != ImageFormat.YUV_420_888) {
            throw RuntimeException("Frame must be YUV420 888")
        }
        return if (libraryLoaded) {
            converter.yuv420ToNv21(image)
        } else {
            rebindSession()
            byteArrayOf()
        }
    }

}
