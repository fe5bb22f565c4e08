/*
 * Small helpers shared by the LDS readers. They turn chip file streams into byte arrays, hex
 * strings, UTF-8 text and JPEG images.
 */
package com.lanlazo.misnap.nfc.lds

import android.graphics.Bitmap

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream

import kotlin.text.Charsets.UTF_8

import org.bouncycastle.util.encoders.Hex
import org.jmrtd.lds.AbstractImageInfo

/** Reads the whole stream into a byte array and closes it. */
internal fun InputStream.readBytesAndClose() = use { inputStream ->
	ByteArrayOutputStream(inputStream.available()).use { outStream ->
		inputStream.copyTo(outStream)
		// available() only sizes the first buffer. copyTo reads until the end of the stream, so
		// every byte is returned even when available() gives 0.
		outStream.toByteArray()
	}
}

/** Replaces the MRZ filler characters with spaces and trims the result. */
internal fun String.trimFiller(filler: String = "<") = this.replace("$filler", " ").trim()

internal fun ByteArray.toHexString(): String =
	Hex.toHexString(this)

internal fun String.toBytes() = this.toByteArray(UTF_8)

internal fun ByteArray.toInputStream() = ByteArrayInputStream(this)

internal fun ByteArray.bytesToString() = String(this, UTF_8)

/**
 * Reads exactly imageLength bytes of the image and decodes them. It then re-encodes the result as
 * JPEG at the given quality, from 0 to 100.
 */
internal fun AbstractImageInfo.toJpegBytes(imageQuality: Int = 100): ByteArray? {
	val dataInputStream = DataInputStream(imageInputStream)
	val bytes = ByteArray(imageLength)
	// This throws if the stream ends before imageLength bytes have been read.
	dataInputStream.readFully(bytes, 0, imageLength)

	val bitmap = decodeStream(ByteArrayInputStream(bytes, 0, imageLength))

	val jpegOutputStream = ByteArrayOutputStream()
	bitmap?.compress(Bitmap.CompressFormat.JPEG, imageQuality, jpegOutputStream)

	// If decoding gave no bitmap, nothing was written, so null is returned instead of an empty
	// array.
	return if (jpegOutputStream.size() > 0) {
		jpegOutputStream.toByteArray()
	} else null
}
