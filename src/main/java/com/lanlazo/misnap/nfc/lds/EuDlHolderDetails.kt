/*
 * Holds one holder's document and personal fields plus a list of vehicle categories. Equality,
 * hashing and text output all cover every one of the thirteen properties, so two instances with
 * the same values compare equal and hash alike.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.nfc.MiSnapNfcReader

/**
 * Only gender, nationality and permanentPlaceOfResidence may be null; every other field must be
 * given.
 */
class EuDlHolderDetails(
    val documentNumber: String,
    val firstName: String,
    val lastName: String,
    val gender: String?,
    val issuingCountry: String,
    val nationality: String?,
    val dateOfBirth: String,
    val dateOfExpiry: String,
    val placeOfBirth: String,
    val dateOfIssue: String,
    val issuingAuthority: String,
    val permanentPlaceOfResidence: String?,
    val vehicleCategories: List<MiSnapNfcReader.ChipData.EuDl.VehicleCategory>,
) : BaseOptionalDetails() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EuDlHolderDetails) return false

        if (documentNumber != other.documentNumber) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        // Kotlin's != on nullable strings is null-safe: two nulls are equal, and a null against a
        // value is not.
        if (gender != other.gender) return false
        if (issuingCountry != other.issuingCountry) return false
        if (nationality != other.nationality) return false
        if (dateOfBirth != other.dateOfBirth) return false
        if (dateOfExpiry != other.dateOfExpiry) return false
        if (placeOfBirth != other.placeOfBirth) return false
        if (dateOfIssue != other.dateOfIssue) return false
        if (issuingAuthority != other.issuingAuthority) return false
        if (permanentPlaceOfResidence != other.permanentPlaceOfResidence) return false
        // List equality checks size and then each element in order, so the same categories in
        // another order make the objects unequal.
        if (vehicleCategories != other.vehicleCategories) return false

        return true
    }

    /**
     * Each property folds in as result = 31 * result + hash, matching the fields equals compares,
     * so equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        var result = documentNumber.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        // A null field adds 0, e.g. with gender null this step is just 31 * result.
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + issuingCountry.hashCode()
        result = 31 * result + (nationality?.hashCode() ?: 0)
        result = 31 * result + dateOfBirth.hashCode()
        result = 31 * result + dateOfExpiry.hashCode()
        result = 31 * result + placeOfBirth.hashCode()
        result = 31 * result + dateOfIssue.hashCode()
        result = 31 * result + issuingAuthority.hashCode()
        result = 31 * result + (permanentPlaceOfResidence?.hashCode() ?: 0)
        result = 31 * result + vehicleCategories.hashCode()
        return result
    }

    override fun toString(): String {
        return "EuDlHolderDetails(documentNumber=$documentNumber, " +
                "firstName=$firstName, " +
                "lastName=$lastName, " +
                "gender=$gender, " +
                "issuingCountry=$issuingCountry, " +
                "nationality=$nationality, " +
                "dateOfBirth=$dateOfBirth, " +
                "dateOfExpiry=$dateOfExpiry, " +
                "placeOfBirth=$placeOfBirth, " +
                "dateOfIssue=$dateOfIssue, " +
                "issuingAuthority=$issuingAuthority, " +
                "permanentPlaceOfResidence=$permanentPlaceOfResidence, " +
                "vehicleCategories=$vehicleCategories)"
    }
}
