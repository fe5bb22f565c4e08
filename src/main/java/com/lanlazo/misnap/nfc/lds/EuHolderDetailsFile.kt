/*
 * Parses and re-encodes a TLV data group whose outer tag, 109, is passed to the superclass, and
 * exposes its contents as an OptionalDetails.EuDlOptionalDetails. The group holds a version
 * INTEGER followed by one nested block of nine holder fields. readContent consumes the fields in
 * one fixed order into the private properties, writeContent emits the same tags in the same order
 * from those properties, and getDetails builds the result from them. Empty optional values are
 * read as null and nulls are written back as zero-length values, so every tag stays present on a
 * round trip.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.nfc.util.NfcUtil
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import net.sf.scuba.tlv.TLVInputStream
import net.sf.scuba.tlv.TLVOutputStream
import org.jmrtd.lds.AbstractTaggedLDSFile

class EuHolderDetailsFile(inputStream: InputStream) :
    AbstractTaggedLDSFile(109, inputStream) {
    /*
    EuHolderDetails ::= SEQUENCE {
        version                     INTEGER,
        infos                       SEQUENCE [tag] {
            personalNumber          OCTET STRING [0],
            nationality             OCTET STRING [1],
            gender                  OCTET STRING [2],
            icaoPrimaryIdentifier   OCTET STRING [3],
            icaoSecondaryIdentifier OCTET STRING [4],
            euPrimaryIdentifier     UTF8String   [5],
            euSecondaryIdentifier   UTF8String   [6],
            cityOfBirth             UTF8String   [7],
            countryOfBirth          UTF8String   [8],
            ... }
        ... }
     */
    private var version: Byte = 0
    /**
     * Required fields are lateinit: readContent either assigns each one or throws before reaching
     * it, so reading them without a successful parse fails.
     */
    private lateinit var personalNumber: String
    /**
     * The nullable fields hold null when the card stored a zero-length value for them.
     */
    private var nationality: String? = null
    private var gender: Char? = null
    private lateinit var icaoPrimaryIdentifier: String
    private lateinit var icaoSecondaryIdentifier: String
    private lateinit var euPrimaryIdentifier: String
    private lateinit var euSecondaryIdentifier: String
    private var birthCity: String? = null
    private var birthCountry: String? = null

    /**
     * Personal number goes through trimFiller, and the one-letter gender becomes a word, e.g. 'F'
     * gives Female; any other letter, or a missing gender, gives null.
     */
    fun getDetails(): OptionalDetails.EuDlOptionalDetails {
        return OptionalDetails.EuDlOptionalDetails(
            trimFiller(personalNumber),
            nationality,
            when (gender) {
                'M' -> "Male"
                'F' -> "Female"
                'U' -> "Unspecified"
                else -> null
            },
            icaoPrimaryIdentifier,
            icaoSecondaryIdentifier,
            euPrimaryIdentifier,
            euSecondaryIdentifier,
            birthCity,
            birthCountry
        )
    }

    override fun readContent(inputStream: InputStream) {
            // Reuses the stream if it already is a TLVInputStream, otherwise wraps it, so all tag,
            // length and value reads go through one reader.
            val tlvIn = inputStream as? TLVInputStream ?: TLVInputStream(inputStream)
            var tag: Int

            // Fields must appear exactly in this order: each tag read is compared with one
            // expected tag, and any mismatch throws IllegalArgumentException showing expected and
            // found tags in hex; unknown or missing fields are never skipped.
            tag = tlvIn.readTag()
            if (2 != tag) {
                throw IllegalArgumentException(
                    "Expected INTEGER_TYPE_TAG (" + NfcUtil.toHexString(2) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            // The version must be exactly one byte long and equal to 1; any other length or value
            // throws.
            if (1 != tlvIn.readLength()) {
                throw IllegalArgumentException("Wrong length of Integer Type")
            }
            version = tlvIn.readValue().first()
            if (1 != version.toInt()) {
                throw IllegalArgumentException("Expected Integer Type 1, found " + version.toInt())
            }

            tag = tlvIn.readTag()
            if (32624 != tag) {
                throw IllegalArgumentException(
                    "Expected INFO_TAG (" + NfcUtil.toHexString(32624) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            // The INFO length is read only to advance the stream; the inner fields are parsed one
            // by one without checking that they fit inside it.
            tlvIn.readLength()

            // Tags 128 through 136 are read in order and stand for the context-specific fields [0]
            // to [8] of the schema above.
            tag = tlvIn.readTag()
            if (128 != tag) {
                throw IllegalArgumentException(
                    "Expected PERSONAL_NUMBER_TAG (" + NfcUtil.toHexString(128) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            // Each length must be read before readValue, which then returns that many bytes; the
            // length itself is not otherwise checked.
            tlvIn.readLength()
            personalNumber = tlvIn.readValue().bytesToString()

            tag = tlvIn.readTag()
            if (129 != tag) {
                throw IllegalArgumentException(
                    "Expected NATIONALITY_TAG (" + NfcUtil.toHexString(129) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()

            val n = tlvIn.readValue()
            nationality = if (n.isEmpty()) null else n.bytesToString()

            tag = tlvIn.readTag()
            if (130 != tag) {
                throw IllegalArgumentException(
                    "Expected GENDER_TAG (" + NfcUtil.toHexString(130) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()

            val g = tlvIn.readValue()
            // Only the first byte is kept, so an ASCII byte such as 77 gives 'M'; an empty value
            // gives null.
            gender = if (g.isEmpty()) null else g.first().toInt().and(0xFFFF).toChar()

            tag = tlvIn.readTag()
            if (131 != tag) {
                throw IllegalArgumentException(
                    "Expected ICAO_PRIMARY_IDENTIFIER_TAG (" + NfcUtil.toHexString(131) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()
            icaoPrimaryIdentifier = tlvIn.readValue().bytesToString()

            tag = tlvIn.readTag()
            if (132 != tag) {
                throw IllegalArgumentException(
                    "Expected ICAO_SECONDARY_IDENTIFIER_TAG (" + NfcUtil.toHexString(132) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()
            icaoSecondaryIdentifier = tlvIn.readValue().bytesToString()

            tag = tlvIn.readTag()
            if (133 != tag) {
                throw IllegalArgumentException(
                    "Expected EU_PRIMARY_IDENTIFIER_TAG (" + NfcUtil.toHexString(133) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()
            // The EU identifiers and birth place are decoded with Kotlin's String(ByteArray),
            // which uses UTF-8 and so matches the schema's UTF8String fields, whereas the ICAO
            // fields above go through bytesToString.
            euPrimaryIdentifier = String(tlvIn.readValue())

            tag = tlvIn.readTag()
            if (134 != tag) {
                throw IllegalArgumentException(
                    "Expected EU_SECONDARY_IDENTIFIER_TAG (" + NfcUtil.toHexString(134) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()
            euSecondaryIdentifier = String(tlvIn.readValue())

            tag = tlvIn.readTag()
            if (135 != tag) {
                throw IllegalArgumentException(
                    "Expected CITY_BIRTH_TAG (" + NfcUtil.toHexString(135) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()

            val city = tlvIn.readValue()
            // Empty city or country values become null, as nationality and gender do.
            birthCity = if (city.isEmpty()) null else String(city)

            tag = tlvIn.readTag()
            if (136 != tag) {
                throw IllegalArgumentException(
                    "Expected COUNTRY_BIRTH_TAG (" + NfcUtil.toHexString(136) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()

            val country = tlvIn.readValue()
            birthCountry = if (country.isNotEmpty()) String(country) else null

            // Parsing ends after the country field, so any further bytes inside the INFO block are
            // left unread.
            tlvIn.close()
    }

    override fun writeContent(outputStream: OutputStream) {
        val out = outputStream as? TLVOutputStream ?: TLVOutputStream(outputStream)

        // The version is written as a one-byte INTEGER so that readContent's length-1 check passes
        // on a re-read.
        out.writeTag(2)
        out.writeValue(byteArrayOf(version))
        out.writeValueEnd() // INTEGER_TYPE_TAG

        // The inner fields are encoded into a separate buffer first, so that the finished block,
        // with its full length, can be written at the end as the single value of tag 32624.
        val info = ByteArrayOutputStream()
        val tlv = TLVOutputStream(info)
        tlv.writeTag(128)
        tlv.writeValue(personalNumber.toBytes())
        tlv.writeValueEnd() // PERSONAL_NUMBER_TAG
        tlv.writeTag(129)
        // Null optional fields get a zero-length value instead of being left out, because
        // readContent requires every tag in sequence and turns empty values back into null.
        tlv.writeValue(nationality?.toBytes() ?: ByteArray(0))
        tlv.writeValueEnd() // NATIONALITY_TAG

        // toByte keeps only the low 8 bits of the gender char.
        val g = gender?.let { byteArrayOf(it.code.toByte()) } ?: ByteArray(0)
        tlv.writeTag(130)
        tlv.writeValue(g)
        tlv.writeValueEnd() // GENDER_TAG

        tlv.writeTag(131)
        tlv.writeValue(icaoPrimaryIdentifier.toBytes())
        tlv.writeValueEnd() // ICAO_PRIMARY_IDENTIFIER_TAG
        tlv.writeTag(132)
        tlv.writeValue(icaoSecondaryIdentifier.toBytes())
        tlv.writeValueEnd() // ICAO_SECONDARY_IDENTIFIER_TAG

        tlv.writeTag(133)
        tlv.writeValue(euPrimaryIdentifier.toByteArray())
        tlv.writeValueEnd() // EU_PRIMARY_IDENTIFIER_TAG
        tlv.writeTag(134)
        tlv.writeValue(euSecondaryIdentifier.toByteArray())
        tlv.writeValueEnd() // EU_SECONDARY_IDENTIFIER_TAG

        tlv.writeTag(135)
        tlv.writeValue(birthCity?.toByteArray() ?: ByteArray(0))
        tlv.writeValueEnd() // CITY_BIRTH_TAG
        tlv.writeTag(136)
        tlv.writeValue(birthCountry?.toByteArray() ?: ByteArray(0))
        tlv.writeValueEnd() // COUNTRY_BIRTH_TAG

        out.writeTag(32624)
        out.writeValue(info.toByteArray())
        out.writeValueEnd() // INFO_TAG
    }
}
