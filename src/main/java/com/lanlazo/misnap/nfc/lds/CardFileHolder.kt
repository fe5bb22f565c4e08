package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.core.MiSnapSettings.Nfc.Advanced.DocType

import java.io.InputStream

import org.jmrtd.lds.AbstractTaggedLDSFile
import org.jmrtd.lds.icao.COMFile

/**
 * Reads the chip's common file: a [COMFile] for passports and ID cards,
 * or an [EuDlLdsFile] for [DocType.EU_DL].
 * */
internal class CardFileHolder(docType: DocType, inputStream: InputStream) {

	/**
	 * The bytes are buffered so the parsed file and the hex summary come from the same data.
	 */
	private val rawBytes = inputStream.readBytesAndClose()
	private val rawStream = rawBytes.toInputStream()

	/**
	 * There is no else branch, so a new DocType must be mapped here or compilation fails.
	 */
	private val file: AbstractTaggedLDSFile = when (docType) {
		DocType.EU_DL -> EuDlLdsFile(rawStream)
		DocType.PASSPORT, DocType.ID -> COMFile(rawStream)
	}

	/**
	 * Returns a summary of the card file, or null for any other file type.
	 * */
	fun toSummary(): CardFileSummary? =
		when (file) {
			is COMFile ->
				CardFileSummary(file.ldsVersion, file.tagList, rawBytes.toHexString())
			is EuDlLdsFile ->
				CardFileSummary(file.ldsVersion, file.tagList, rawBytes.toHexString())
			else -> null
		}
}
