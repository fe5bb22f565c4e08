/*
 * A tagged LDS file that reads and writes nothing. Its only result is the shared NoOptionalDetails
 * instance.
 */
package com.lanlazo.misnap.nfc.lds

import java.io.InputStream
import java.io.OutputStream

import org.jmrtd.lds.AbstractTaggedLDSFile

internal class StubLdsFile(inputStream: InputStream) : AbstractTaggedLDSFile(0x6D, inputStream) {
	fun readOptionalDetails() = OptionalDetails.NoOptionalDetails.instance

	override fun readContent(inputStream: InputStream) {
	}

	override fun writeContent(outputStream: OutputStream) {
	}
}
