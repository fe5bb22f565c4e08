package com.lanlazo.misnap.nfc.lds

@Suppress("CanBeParameter")
/**
 * A representation of cardholder fields that are required to be present on an ICAO card according
 * to the ICAO specification and JMRTD implementation.
 *
 */
class IcaoCardHolderDetails(
    /**
     * The document number of the ICAO card.
     */
    val documentNumber: String,
    /**
     * The bearer's first name from the ICAO card.
     */
    val firstName: String,
    /**
     * The bearer's last name from the ICAO card.
     */
    val lastName: String,
    /**
     * The bearer's gender from the ICAO card.
     */
    val gender: String,
    /**
     * The issuing country of the ICAO card.
     */
    val issuingCountry: String,
    /**
     * The bearer's nationality according to the ICAO card.
     */
    val nationality: String,
    /**
     * The bearer's date of birth from the ICAO card.
     */
    val dateOfBirth: String,
    /**
     * The date of expiry of the ICAO card.
     */
    val dateOfExpiry: String,
    /**
     * The code for the ICAO card document type.
     */
    val documentCode: String,

    /**
     * The personal number of the ICAO card bearer, if present.
     */
    val personalNumber: String?,

    /**
     * The full line of text read from the machine readable zone of the ICAO card.
     */
    val mrz: String
) : BaseOptionalDetails() {

    /**
     * All eleven constructor properties are compared, and inherited state takes no part. Keep this
     * list in step with hashCode and toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IcaoCardHolderDetails) return false

        if (documentNumber != other.documentNumber) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (gender != other.gender) return false
        if (issuingCountry != other.issuingCountry) return false
        if (nationality != other.nationality) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (dateOfExpiry != other.dateOfExpiry) return false
        if (documentCode != other.documentCode) return false
        if (personalNumber != other.personalNumber) return false
        if (mrz != other.mrz) return false

        return true
    }

    /**
     * Folds hashes with multiplier 31 in declaration order. For two fields a, b this gives 31 *
     * a.hashCode() + b.hashCode().
     */
    override fun hashCode(): Int {
        var result = documentNumber.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + issuingCountry.hashCode()
        result = 31 * result + nationality.hashCode()
        result = 31 * result + dateOfBirth.hashCode()
        result = 31 * result + dateOfExpiry.hashCode()
        result = 31 * result + documentCode.hashCode()
        // personalNumber may be null. Kotlin's Any?.hashCode() gives 0 for null, so no exception
        // is thrown.
        result = 31 * result + personalNumber.hashCode()
        result = 31 * result + mrz.hashCode()
        return result
    }

    /**
     * Prints every field, including the full mrz, so a logged instance exposes all cardholder
     * data.
     */
    override fun toString(): String {
        return "IcaoCardHolderDetails(documentNumber=$documentNumber, firstName=$firstName, lastName=$lastName, gender=$gender, issuingCountry=$issuingCountry, nationality=$nationality, dateOfBirth=$dateOfBirth, dateOfExpiry=$dateOfExpiry, documentCode=$documentCode, personalNumber=$personalNumber, mrz=$mrz)"
    }
}
