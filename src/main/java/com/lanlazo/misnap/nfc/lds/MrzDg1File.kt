/*
 * Parses DG1 through the jmrtd base class and flattens its MRZ fields into IcaoCardHolderDetails.
 * Gender becomes a readable word, and the '<' fillers in the names become spaces.
 */
package com.lanlazo.misnap.nfc.lds

import java.io.InputStream

import net.sf.scuba.data.Gender

import org.jmrtd.lds.icao.DG1File

internal class MrzDg1File(inputStream: InputStream) : DG1File(inputStream) {

	fun readMrzData(): IcaoCardHolderDetails {
		val mrzInfo = mrzInfo

		val gender = when (mrzInfo.gender) {
			Gender.FEMALE -> "Female"
			Gender.MALE -> "Male"
			Gender.UNKNOWN -> "Unknown"
			Gender.UNSPECIFIED -> "Unspecified"
		}

		return IcaoCardHolderDetails(
			mrzInfo.documentNumber,
			mrzInfo.secondaryIdentifier.trimFiller(),
			mrzInfo.primaryIdentifier.trimFiller(),
			gender,
			mrzInfo.issuingState,
			mrzInfo.nationality,
			mrzInfo.dateOfBirth,
			mrzInfo.dateOfExpiry,
			mrzInfo.documentCode,
			mrzInfo.personalNumber,
			mrzInfo.toString()
		)
	}
}
