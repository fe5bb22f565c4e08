/*
 * Extends JMRTD's DG12 parser and copies its issuing authority, issue date and other persons'
 * names into a plain details object.
 */
package com.lanlazo.misnap.nfc.lds

import org.jmrtd.lds.icao.DG12File
import java.io.InputStream

class AdditionalCardDetailsFile(inputStream: InputStream) : DG12File(inputStream) {

    fun toAdditionalDetails(): IcaoCardAdditionalDetails {
        return IcaoCardAdditionalDetails(
            issuingAuthority,
            dateOfIssue,
            namesOfOtherPersons
        )
    }
}
