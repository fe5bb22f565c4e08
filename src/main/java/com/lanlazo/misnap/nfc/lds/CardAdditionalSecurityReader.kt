package com.lanlazo.misnap.nfc.lds

import java.io.InputStream

import org.jmrtd.lds.icao.DG14File

/**
 * Reads the additional security details from the chip's DG14 file ([org.jmrtd.lds.icao.DG14File]).
 * */
internal class CardAdditionalSecurityReader(inputStream: InputStream) {

	/**
	 * The stream is read fully and closed here, so its bytes can be both parsed as DG14 and
	 * returned as hex.
	 */
	private val rawBytes = inputStream.readBytesAndClose()
	private val dg14File = DG14File(rawBytes.toInputStream())

	fun readSecurityDetails() =
		CardAdditionalSecurityDetails(
			dg14File.securityInfos.toList(),
			rawBytes.toHexString()
		)
}
