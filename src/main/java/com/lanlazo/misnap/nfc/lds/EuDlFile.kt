/*
 * Decodes a TLV record into private properties and writes the same layout back out. The record
 * holds a type approval number, a nested block of holder fields and a nested block of vehicle
 * categories. readContent walks the tags in a fixed order and throws IllegalArgumentException on
 * any unexpected tag or wrong fixed length. writeContent builds each nested block in its own
 * buffer before wrapping it. Vehicle categories travel as semicolon-separated byte strings through
 * encodeVehicleCategory and parseVehicleCategory, and toChipData reads the lateinit properties, so
 * content must be read before either writeContent or toChipData is used.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.nfc.MiSnapNfcReader
import com.lanlazo.misnap.nfc.util.NfcUtil
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import net.sf.scuba.tlv.TLVInputStream
import net.sf.scuba.tlv.TLVOutputStream
import org.bouncycastle.util.encoders.Hex
import org.jmrtd.lds.AbstractTaggedLDSFile

/**
 * Subclass of the jmrtd tagged LDS file whose outer tag is TAG from the companion object.
 */
internal class EuDlFile : AbstractTaggedLDSFile {

    internal constructor(inputStream: InputStream): super(EuDlFile.TAG, inputStream)

    /**
     * Each required field checks its tag and leaves the stream at the next tag, so a field out of
     * order fails at the first mismatch. Optional fields are detected by peeking: a tag is read,
     * and if it is not the optional one it is kept and checked as the next required tag instead.
     */
    override fun readContent(inputStream: InputStream) {
        // An existing TLVInputStream is reused as is, so no second TLV wrapper is layered over the
        // same bytes.
        val tlvIn = if (inputStream is TLVInputStream) inputStream else TLVInputStream(inputStream)

        var tag = tlvIn.readTag()
        if (TYPE_APPROVAL_NUMBER_TAG != tag) {
            throw IllegalArgumentException("Expected TYPE_APPROVAL_NUMBER_TAG (${NfcUtil.toHexString(TYPE_APPROVAL_NUMBER_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        // readLength must come before readValue, which returns that many bytes; len itself is only
        // checked where a fixed size applies.
        var len = tlvIn.readLength()
        var bytes = tlvIn.readValue()
        // Kotlin's String(ByteArray) decodes as UTF-8, matching toByteArray() in writeContent.
        typeApprovalNumber = String(bytes)

        tag = tlvIn.readTag()
        if (HOLDER_INFO_TAG != tag) {
            throw IllegalArgumentException("Expected HOLDER_INFO_TAG (${NfcUtil.toHexString(HOLDER_INFO_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        // Holder info is a constructed tag: only its length is consumed, and reading continues
        // into its child tags rather than taking the value as one blob.
        len = tlvIn.readLength()

        tag = tlvIn.readTag()
        if (ISSUING_STATE_TAG != tag) {
            throw IllegalArgumentException("Expected ISSUING_STATE_TAG (${NfcUtil.toHexString(ISSUING_STATE_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        // Issuing state must be exactly three bytes; any other length stops the read here.
        if (len != 3) {
            throw IllegalArgumentException("Wrong length of Issuing State")
        }
        bytes = tlvIn.readValue()
        issuingState = String(bytes)

        tag = tlvIn.readTag()
        if (PRIMARY_IDENTIFIER_TAG != tag) {
            throw IllegalArgumentException("Expected PRIMARY_IDENTIFIER_TAG (${NfcUtil.toHexString(PRIMARY_IDENTIFIER_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        bytes = tlvIn.readValue()
        primaryIdentifier = String(bytes)

        tag = tlvIn.readTag()
        if (SECONDARY_IDENTIFIER_TAG != tag) {
            throw IllegalArgumentException("Expected SECONDARY_IDENTIFIER_TAG (${NfcUtil.toHexString(SECONDARY_IDENTIFIER_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        bytes = tlvIn.readValue()
        secondaryIdentifier = String(bytes)

        tag = tlvIn.readTag()
        if (DATE_BIRTH_TAG != tag) {
            throw IllegalArgumentException("Expected DATE_BIRTH_TAG (${NfcUtil.toHexString(DATE_BIRTH_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        // Dates are four raw bytes kept as hex text, e.g. bytes 0x01 0x02 0x03 0x04 become
        // "01020304", eight characters that writeContent turns back into the same bytes with
        // Hex.decode.
        if (len != 4) {
            throw IllegalArgumentException("Wrong length of Date of Birth")
        }
        bytes = tlvIn.readValue()
        dateBirth = bytes.toHexString()

        tag = tlvIn.readTag()
        if (PLACE_BIRTH_TAG != tag) {
            throw IllegalArgumentException("Expected PLACE_BIRTH_TAG (${NfcUtil.toHexString(PLACE_BIRTH_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        bytes = tlvIn.readValue()
        placeBirth = String(bytes)

        // optional tag: the next tag is read only if this one was consumed
        tag = tlvIn.readTag()
        if (NATIONALITY_TAG == tag) {
            len = tlvIn.readLength()
            if (len != 3) {
                throw IllegalArgumentException("Wrong length of nationality")
            }
            bytes = tlvIn.readValue()
            nationality = String(bytes)
        }

        // If nationality was absent, the tag read above is still unconsumed and is tested against
        // GENDER_TAG. For example, place of birth followed directly by gender reaches the gender
        // branch without a second readTag.
        if (nationality != null) {
            tag = tlvIn.readTag()
        }
        if (GENDER_TAG == tag) {
            len = tlvIn.readLength()
            if (len != 1) {
                throw IllegalArgumentException("Wrong length of gender")
            }
            bytes = tlvIn.readValue()
            // The single byte is widened to a Char, so 0x4D gives 'M', which toChipData maps to a
            // word.
            gender = bytes[0].toInt().toChar()
        }

        // With both nationality and gender missing, the tag read after place of birth falls
        // through unchanged to this date of issue check.
        if(gender != null) {
            tag = tlvIn.readTag()
        }
        if (DATE_ISSUE_TAG != tag) {
            throw IllegalArgumentException("Expected DATE_ISSUE_TAG (${NfcUtil.toHexString(DATE_ISSUE_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        if (len != 4) {
            throw IllegalArgumentException("Wrong length of Date of Issue")
        }
        bytes = tlvIn.readValue()
        dateIssue = bytes.toHexString()

        tag = tlvIn.readTag()
        if (DATE_EXPIRY_TAG != tag) {
            throw IllegalArgumentException("Expected DATE_EXPIRY_TAG (${NfcUtil.toHexString(DATE_EXPIRY_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        if (len != 4) {
            throw IllegalArgumentException("Wrong length of Date of Expiry")
        }
        bytes = tlvIn.readValue()
        dateExpiration = bytes.toHexString()

        tag = tlvIn.readTag()
        if (ISSUING_AUTHORITY_TAG != tag) {
            throw IllegalArgumentException("Expected ISSUING_AUTHORITY_TAG (${NfcUtil.toHexString(ISSUING_AUTHORITY_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        bytes = tlvIn.readValue()
        issuingAuthority = String(bytes)

        tag = tlvIn.readTag()
        if (ADDITIONAL_INFO_TAG == tag) {
            len = tlvIn.readLength()
            bytes = tlvIn.readValue()
            additionalInfo = String(bytes)
        }

        // Same peek pattern: without additional info, the tag already read must be the document
        // number.
        if (additionalInfo != null) {
            tag = tlvIn.readTag()
        }
        if (DOCUMENT_NUMBER_TAG != tag) {
            throw IllegalArgumentException("Expected DOCUMENT_NUMBER_TAG (${NfcUtil.toHexString(DOCUMENT_NUMBER_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        bytes = tlvIn.readValue()
        documentNumber = String(bytes)

        // optional
        tag = tlvIn.readTag()
        if (PERSONAL_NUMBER_TAG == tag) {
            len = tlvIn.readLength()
            bytes = tlvIn.readValue()
            personalNumber = String(bytes)
        }

        // Without a personal number, the tag read after the document number must already be the
        // vehicle info tag.
        if (personalNumber != null) {
            tag = tlvIn.readTag()
        }
        if (VEHICLE_INFO_TAG != tag) {
            throw IllegalArgumentException("Expected VEHICLE_INFO_TAG (${NfcUtil.toHexString(VEHICLE_INFO_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        // Vehicle info is also constructed; the count and the categories follow as its children.
        len = tlvIn.readLength()

        tag = tlvIn.readTag()
        if (VEHICLE_CATEGORY_COUNT_TAG != tag) {
            throw IllegalArgumentException("Expected VEHICLE_CATEGORY_COUNT_TAG (${NfcUtil.toHexString(VEHICLE_CATEGORY_COUNT_TAG)}), found ${NfcUtil.toHexString(tag)}")
        }
        len = tlvIn.readLength()
        if (len != 1) {
            throw IllegalArgumentException("Wrong length of vehicle category count")
        }
        bytes = tlvIn.readValue()
        // count is the number of VEHICLE_CATEGORY_TAG entries that must follow one after another;
        // a different tag at any position fails the read.
        val count = bytes[0].toInt()
        vehicleCategories = ArrayList(count)
        for(i in 0 until count) {
            tag = tlvIn.readTag()
            if (VEHICLE_CATEGORY_TAG != tag ) {
                throw IllegalArgumentException("Expected VEHICLE_CATEGORY_TAG (${NfcUtil.toHexString(VEHICLE_CATEGORY_TAG)}), found ${NfcUtil.toHexString(tag)}")
            }
            len = tlvIn.readLength()
            bytes = tlvIn.readValue()
            vehicleCategories.add(parseVehicleCategory(bytes))
        }

        // Reading ends after the last category; any bytes after it are not examined.
        tlvIn.close()
    }

    /**
     * Fields are emitted in the order readContent expects, so the output parses back through
     * readContent. Optional fields are written only when non-null, which is what the peek logic on
     * read relies on.
     */
    override fun writeContent(outputStream: OutputStream) {

        // As on read, an existing TLVOutputStream is reused instead of wrapped again.
        val out = if (outputStream is TLVOutputStream) outputStream else TLVOutputStream(outputStream)

        out.writeTag(TYPE_APPROVAL_NUMBER_TAG)
        out.writeValue(typeApprovalNumber.toByteArray())
        out.writeValueEnd()

        // Holder fields go to a separate buffer first, because HOLDER_INFO_TAG must be written
        // with the full length of its children before they appear.
        val individualData = ByteArrayOutputStream()
        val individualTlvOut = TLVOutputStream(individualData)

        individualTlvOut.writeTag(ISSUING_STATE_TAG)
        individualTlvOut.writeValue(issuingState.toByteArray())
        individualTlvOut.writeValueEnd()

        individualTlvOut.writeTag(PRIMARY_IDENTIFIER_TAG)
        individualTlvOut.writeValue(primaryIdentifier.toByteArray())
        individualTlvOut.writeValueEnd()

        individualTlvOut.writeTag(SECONDARY_IDENTIFIER_TAG)
        individualTlvOut.writeValue(secondaryIdentifier.toByteArray())
        individualTlvOut.writeValueEnd()

        individualTlvOut.writeTag(DATE_BIRTH_TAG)
        individualTlvOut.writeValue(Hex.decode(dateBirth))
        individualTlvOut.writeValueEnd()

        individualTlvOut.writeTag(PLACE_BIRTH_TAG)
        individualTlvOut.writeValue(placeBirth.toByteArray())
        individualTlvOut.writeValueEnd()

        nationality?.let {
            individualTlvOut.writeTag(NATIONALITY_TAG)
            individualTlvOut.writeValue(it.toByteArray())
            individualTlvOut.writeValueEnd()
        }

        gender?.let {
            individualTlvOut.writeTag(GENDER_TAG)
            individualTlvOut.writeValue(byteArrayOf(it.toByte()))
            individualTlvOut.writeValueEnd()
        }

        individualTlvOut.writeTag(DATE_ISSUE_TAG)
        individualTlvOut.writeValue(Hex.decode(dateIssue))
        individualTlvOut.writeValueEnd()

        individualTlvOut.writeTag(DATE_EXPIRY_TAG)
        individualTlvOut.writeValue(Hex.decode(dateExpiration))
        individualTlvOut.writeValueEnd()

        individualTlvOut.writeTag(ISSUING_AUTHORITY_TAG)
        individualTlvOut.writeValue(issuingAuthority.toByteArray())
        individualTlvOut.writeValueEnd()

        additionalInfo?.let {
            individualTlvOut.writeTag(ADDITIONAL_INFO_TAG)
            individualTlvOut.writeValue(it.toByteArray())
            individualTlvOut.writeValueEnd()
        }

        individualTlvOut.writeTag(DOCUMENT_NUMBER_TAG)
        individualTlvOut.writeValue(documentNumber.toByteArray())
        individualTlvOut.writeValueEnd()

        personalNumber?.let {
            individualTlvOut.writeTag(PERSONAL_NUMBER_TAG)
            individualTlvOut.writeValue(it.toByteArray())
            individualTlvOut.writeValueEnd()
        }

        out.writeTag(HOLDER_INFO_TAG)
        out.writeValue(individualData.toByteArray())
        out.writeValueEnd()

        // Vehicle data is buffered for the same reason, so VEHICLE_INFO_TAG can carry the length
        // of the count and all categories.
        val vehicleData = ByteArrayOutputStream()
        val vehicleTlvOut = TLVOutputStream(vehicleData)
        vehicleTlvOut.writeTag(VEHICLE_CATEGORY_COUNT_TAG)
        // The count is formatted as two hex digits and decoded to one byte, e.g. 3 categories give
        // "03" and then the byte 0x03.
        val count = String.format("%02x",vehicleCategories.count())
        vehicleTlvOut.writeValue(Hex.decode(count))
        vehicleTlvOut.writeValueEnd()

        for (vehicleCategory in vehicleCategories) {
            vehicleTlvOut.writeTag(VEHICLE_CATEGORY_TAG)
            vehicleTlvOut.writeValue(encodeVehicleCategory(vehicleCategory))
            vehicleTlvOut.writeValueEnd()
        }

        out.writeTag(VEHICLE_INFO_TAG)
        out.writeValue(vehicleData.toByteArray())
        out.writeValueEnd()
    }

    /**
     * Joins category code, issue date, expiry date, code, sign and value with ';', always writing
     * five separators. A null optional part leaves an empty segment, so a category with no code,
     * sign or value ends in ";;;". Text parts are UTF-8, while the dates are the raw bytes from
     * Hex.decode.
     */
    private fun encodeVehicleCategory(vehicleCategory: MiSnapNfcReader.ChipData.EuDl.VehicleCategory): ByteArray {
        val data = ArrayList<Byte>()
        for (byte in vehicleCategory.categoryCode.toByteArray(Charsets.UTF_8)) {
            data.add(byte)
        }
        data.add(';'.toByte())
        for (byte in Hex.decode(vehicleCategory.dateOfIssue)) {
            data.add(byte)
        }
        data.add(';'.toByte())
        for (byte in Hex.decode(vehicleCategory.dateOfExpiry)) {
            data.add(byte)
        }
        data.add(';'.toByte())
        vehicleCategory.code?.let {
            for (byte in it.toByteArray(Charsets.UTF_8)) {
                data.add(byte)
            }
        }
        data.add(';'.toByte())

        vehicleCategory.sign?.let {
            for (byte in it.toByteArray(Charsets.UTF_8)) {
                data.add(byte)
            }
        }
        data.add(';'.toByte())

        vehicleCategory.value?.let {
            for (byte in it.toByteArray(Charsets.UTF_8)) {
                data.add(byte)
            }
        }

        return data.toByteArray()
    }
    /**
     * Records the index of every ';' byte, then slices between the first five of them, with the
     * last segment running to the end of the array. Fewer than five separators make colons[n]
     * throw IndexOutOfBoundsException. Empty optional segments become null again, undoing
     * encodeVehicleCategory.
     */
    private fun parseVehicleCategory(values: ByteArray): MiSnapNfcReader.ChipData.EuDl.VehicleCategory {
        val colons = ArrayList<Int>(5)
        /* Init index to Zero */
        var i = 0
        for (value in values) {
            if (value == ';'.toByte()) {
                colons.add(i)
            }
            i++
        }

        val categoryCode = String(values.copyOfRange(0, colons[0]))
        // The dates go back to hex text, giving the same form as the top-level date fields.
        val dateIssue = values.copyOfRange(colons[0] + 1, colons[1]).toHexString()
        val dateExpiry = values.copyOfRange(colons[1] + 1, colons[2]).toHexString()
        var code: String? = null
        var sign: String? = null
        var value: String? = null
        // may be empty
        val codeBytes = values.copyOfRange(colons[2] + 1, colons[3])
        if (codeBytes.isNotEmpty()) {
            code = String(codeBytes)
        }
        // may be empty
        val signBytes = values.copyOfRange(colons[3] + 1, colons[4])
        if (signBytes.isNotEmpty()) {
            sign = String(signBytes)
        }
        // may be empty
        val valueBytes = values.copyOfRange(colons[4] + 1, values.size)
        if (valueBytes.isNotEmpty()) {
            value = String(valueBytes)
        }

        return MiSnapNfcReader.ChipData.EuDl.VehicleCategory(categoryCode, dateIssue, dateExpiry, code, sign, value)
    }

    /**
     * Maps gender 'M', 'F' and 'U' to words, and anything else or null to null. Passes
     * secondaryIdentifier before primaryIdentifier; typeApprovalNumber and additionalInfo are not
     * handed on.
     */
    fun toChipData() = EuDlChipData(
        documentNumber,
        secondaryIdentifier,
        primaryIdentifier,
        when (gender) {
            'M' -> "Male"
            'F' -> "Female"
            'U' -> "Unspecified"
            else -> null
        },
        issuingState,
        nationality,
        dateBirth,
        dateExpiration,
        placeBirth,
        dateIssue,
        issuingAuthority,
        personalNumber,
        vehicleCategories
    )
    /**
     * Set by readContent; a lateinit property read before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var typeApprovalNumber          : String
    private lateinit var issuingState                : String
    private lateinit var primaryIdentifier           : String
    private lateinit var secondaryIdentifier         : String
    private lateinit var dateBirth                   : String
    private lateinit var placeBirth                  : String
    /**
     * An optional field stays null when its tag is absent, and readContent also uses its nullness
     * to decide whether a fresh tag must be read.
     */
    private var nationality                          : String? = null
    private var gender                               : Char? = null
    private lateinit var dateIssue                   : String
    private lateinit var dateExpiration              : String
    private lateinit var issuingAuthority            : String
    private var additionalInfo                       : String? = null
    private lateinit var documentNumber              : String
    private var personalNumber                       : String? = null
    /**
     * Sized and filled from the count under VEHICLE_CATEGORY_COUNT_TAG.
     */
    private lateinit var vehicleCategories   : MutableList<MiSnapNfcReader.ChipData.EuDl.VehicleCategory>

    companion object {
        // Outer tag of this file, handed to the superclass constructor.
        private const val TAG = 97

        private const val VEHICLE_CATEGORY_TAG        = 0x87
        private const val VEHICLE_INFO_TAG            = 0x7F63

        private const val VEHICLE_CATEGORY_COUNT_TAG  = 2

        // The holder tags run in sequence from 0x5F01 to 0x5F0F, and each is read and written by
        // the TLV streams as one Int value.
        private const val TYPE_APPROVAL_NUMBER_TAG    = 0x5F01
        private const val HOLDER_INFO_TAG             = 0x5F02
        private const val ISSUING_STATE_TAG           = 0x5F03
        private const val PRIMARY_IDENTIFIER_TAG      = 0x5F04
        private const val SECONDARY_IDENTIFIER_TAG    = 0x5F05
        private const val DATE_BIRTH_TAG              = 0x5F06
        private const val PLACE_BIRTH_TAG             = 0x5F07
        private const val NATIONALITY_TAG             = 0x5F08
        private const val GENDER_TAG                  = 0x5F09
        private const val DATE_ISSUE_TAG              = 0x5F0A
        private const val DATE_EXPIRY_TAG             = 0x5F0B
        private const val ISSUING_AUTHORITY_TAG       = 0x5F0C
        private const val ADDITIONAL_INFO_TAG         = 0x5F0D
        private const val DOCUMENT_NUMBER_TAG         = 0x5F0E
        private const val PERSONAL_NUMBER_TAG         = 0x5F0F
    }
}
