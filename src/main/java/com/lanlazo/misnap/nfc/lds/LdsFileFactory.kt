/*
 * Maps each chip file to the object that parses it. Every method passes the stream straight to one
 * constructor, so the factory keeps no state and each call returns a new reader. The methods that
 * take a DocType pass it on so the reader can pick the file layout for that kind of document.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.core.MiSnapSettings.Nfc.Advanced.DocType

import java.io.InputStream

import org.jmrtd.lds.CardAccessFile

/**
 * Creates the readers for the files read from the chip.
 * */
internal class LdsFileFactory {
	fun createCardAccessFile(inputStream: InputStream): CardAccessFile =
		CardAccessFile(inputStream)

	fun createCardSecurityFile(inputStream: InputStream): ActiveAuthenticationReader =
		ActiveAuthenticationReader(inputStream)

	/**
	 * The reader reads this stream to the end and closes it while it is being built, so the caller
	 * must not reuse the stream afterwards.
	 */
	fun createDg14File(inputStream: InputStream): CardAdditionalSecurityReader =
		CardAdditionalSecurityReader(inputStream)

	fun createDataGroupFile(inputStream: InputStream): DataGroupFile =
		DataGroupFile(inputStream)

	fun createPrivacyFile(inputStream: InputStream): FaceImageParser =
		FaceImageParser(inputStream)

	fun createAdditionalDetailsReader(docType: DocType, inputStream: InputStream): AdditionalDetailsReader =
		AdditionalDetailsReader(docType, inputStream)

	fun createIdentityParser(docType: DocType, inputStream: InputStream): IdentityParser =
		IdentityParser(docType, inputStream)

	fun createHolderDetailsParser(docType: DocType, inputStream: InputStream): HolderDetailsParser =
		HolderDetailsParser(docType, inputStream)

	fun createCardImageReader(nfcDocType: DocType, inputStream: InputStream): CardImageReader =
		CardImageReader(nfcDocType, inputStream)

	fun createPassportParser(docType: DocType, inputStream: InputStream): PassportParser =
		PassportParser(docType, inputStream)

	/**
	 * An EU_DL type is parsed as an EuDlLdsFile, and a passport or ID is parsed as a COMFile.
	 * Either way the stream is fully read and closed here.
	 */
	fun createCardFileHolder(docType: DocType, inputStream: InputStream): CardFileHolder =
		CardFileHolder(docType, inputStream)
}
