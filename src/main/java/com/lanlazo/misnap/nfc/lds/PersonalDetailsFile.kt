/*
 * Extends JMRTD's DG11 parser and copies its fields into IcaoCardHolderAdditionalDetails, leaving
 * hexString unset.
 */
package com.lanlazo.misnap.nfc.lds

import org.jmrtd.lds.icao.DG11File
import java.io.InputStream

class PersonalDetailsFile(inputStream: InputStream) : DG11File(inputStream) {

    fun toCardHolderDetails(): IcaoCardHolderAdditionalDetails {
        // Place of birth is joined into one comma-separated string, while the other list fields
        // pass through as lists.
        return IcaoCardHolderAdditionalDetails(
            nameOfHolder,
            otherNames,
            placeOfBirth?.joinToString(),
            permanentAddress,
            telephone,
            personalNumber,
            profession,
            title,
            personalSummary,
            otherValidTDNumbers,
            custodyInformation
        )
    }
}
