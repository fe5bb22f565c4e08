/*
 * Turns card image bytes into a Bitmap. It tries the JP2 decoder first and falls back to Android's
 * BitmapFactory when that yields null.
 */
package com.lanlazo.misnap.nfc.lds

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.lanlazo.misnap.nfc.util.jp2.JP2Decoder
import java.io.InputStream

object ImageDecoder {
    @JvmStatic
    fun decodeStream(inputStream: InputStream): Bitmap? {
        // use closes the stream even if decoding throws; the whole stream is read into memory
        // first.
        return inputStream.use { stream ->
            val bytes = stream.readBytes()
            val overlappingSplit = decodeBytes(bytes)

            overlappingSplit ?: BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }

    @JvmStatic
    fun decodeBytes(bytes: ByteArray): Bitmap? = JP2Decoder(bytes).decode()
}
