package com.qualevik.sdk.renderscript

import android.graphics.Bitmap

/**
 * RenderScript Toolkit. Supported operations:
 * YUV to RGB conversion
 * Color matrix bitmap transformation
 * Image resize
 */
public object Toolkit {

    /**
     * Grayscale matrix, which can be used for color matrix conversion
     */
    public fun grayscaleMatrix(): FloatArray {
        // The weights 0.299, 0.587 and 0.114 are the familiar luma weights and sum to 1.0; the
        // trailing 1.0 entry carries alpha through.
        return floatArrayOf(
            0.299f,
            0.299f,
            0.299f,
            0.0f,
            0.587f,
            0.587f,
            0.587f,
            0.0f,
            0.114f,
            0.114f,
            0.114f,
            0.0f,
            0.0f,
            0.0f,
            0.0f,
            1.0f,
        )
    }

    /**
     * Convert input bitmap to output bitmap pixel colors with provided [matrix] and [addVector] applied to them.
     * For example, [grayscaleMatrix] can be used to achieve greyscale result.
     */
    @JvmOverloads
    public fun applyColorMatrix(
        inputBitmap: Bitmap,
        matrix: FloatArray,
        addVector: FloatArray = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
        restriction: AttemptType? = null,
    ): Bitmap {
        BitmapHelper.validateBitmap("colorMatrix", inputBitmap)

        // The matrix is 4x4, one entry per pair of input and output channels (R, G, B, A).
        require(matrix.size == 16) {
            "RenderScript colorMatrix. matrix should have 16 entries. " +
                "${matrix.size} provided."
        }

        // One offset per channel, added after the matrix is applied.
        require(addVector.size == 4) {
            "RenderScript colorMatrix. addVector should have 4 entries."
        }

        // The restriction is checked against the input size here; resize checks it against the
        // output size instead.
        BitmapHelper.validateRestriction("colorMatrix", inputBitmap.width, inputBitmap.height, restriction)

        val outputBitmap = BitmapHelper.createCompatibleBitmap(inputBitmap)
        nativeColorMatrixBitmap(nativeHandle, inputBitmap, outputBitmap, matrix, addVector, restriction)

        return outputBitmap
    }

    /**
     * Resize input bitmap to have specific width and height
     */
    @JvmOverloads
    public fun resize(
        inputBitmap: Bitmap,
        outputSizeX: Int,
        outputSizeY: Int,
        restriction: AttemptType? = null,
    ): Bitmap {
        BitmapHelper.validateBitmap("resize", inputBitmap)
        BitmapHelper.validateRestriction("resize", outputSizeX, outputSizeY, restriction)

        // The output is always ARGB_8888, whatever config the input bitmap has.
        val outputBitmap = Bitmap.createBitmap(outputSizeX, outputSizeY, Bitmap.Config.ARGB_8888)
        nativeResizeBitmap(nativeHandle, inputBitmap, outputBitmap, restriction)

        return outputBitmap
    }

    /**
     * Convert YUV frame represented by [inputArray] into an rgb byte array with 4 bytes per pixel.
     * Width and height of the frame should be even.
     */
    public fun yuvToRgb(
        inputArray: ByteArray,
        sizeX: Int,
        sizeY: Int,
        format: ImageFormat,
    ): ByteArray {
        // Odd widths or heights are rejected before any native work or allocation.
        require(sizeX % 2 == 0 && sizeY % 2 == 0) {
            "RenderScript yuvToRgb. Non-even dimensions are not supported. $sizeX and $sizeY were provided."
        }

        // Four bytes per pixel, so a 640x480 frame gives 640 * 480 * 4 = 1,228,800 bytes.
        val outputArray = ByteArray(sizeX * sizeY * 4)
        nativeYuvToRgb(nativeHandle, inputArray, outputArray, sizeX, sizeY, format.code)

        return outputArray
    }

    /**
     * Same as [yuvToRgb], but it produces an ARGB_8888 bitmap
     */
    public fun yuvToRgbBitmap(
        inputArray: ByteArray,
        sizeX: Int,
        sizeY: Int,
        format: ImageFormat,
    ): Bitmap {
        require(sizeX % 2 == 0 && sizeY % 2 == 0) {
            "RenderScript yuvToRgbBitmap. Non-even dimensions are not supported. $sizeX and $sizeY were provided."
        }

        val outputBitmap = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_8888)
        nativeYuvToRgbBitmap(nativeHandle, inputArray, sizeX, sizeY, outputBitmap, format.code)

        return outputBitmap
    }

    /**
     * Returns the handle that every native call below receives as its first argument.
     */
    private external fun createNative(): Long

    private external fun nativeYuvToRgb(
        handle: Long,
        inputArray: ByteArray,
        outputArray: ByteArray,
        sizeX: Int,
        sizeY: Int,
        format: Int,
    )

    private external fun nativeYuvToRgbBitmap(
        handle: Long,
        inputArray: ByteArray,
        sizeX: Int,
        sizeY: Int,
        outputBitmap: Bitmap,
        format: Int,
    )

    private external fun nativeColorMatrixBitmap(
        handle: Long,
        inputBitmap: Bitmap,
        outputBitmap: Bitmap,
        matrix: FloatArray,
        addVector: FloatArray,
        restriction: AttemptType?,
    )

    private external fun nativeResizeBitmap(
        handle: Long,
        inputBitmap: Bitmap,
        outputBitmap: Bitmap,
        restriction: AttemptType?,
    )

    private var nativeHandle: Long = 0L

    /**
     * Runs on first use of Toolkit; the library must be loaded before createNative, or the
     * external call cannot be resolved.
     */
    init {
        System.loadLibrary("renderscript-daon")
        nativeHandle = createNative()
    }
}
