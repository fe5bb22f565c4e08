package com.lanlazo.misnap.nfc.lds

/**
 * Holds DG11 personal details. Every field is nullable, and hexString defaults to null and is
 * mutable so it can be filled in later.
 */
data class IcaoCardHolderAdditionalDetails(
    val fullName: String?,
    val otherNames: List<String>?,
    val placeOfBirth: String?,
    val address: List<String>?,
    val telephone: String?,
    val personalNumber: String?,
    val profession: String?,
    val title: String?,
    val personalSummary: String?,
    val otherTravelDocumentNumbers: List<String>?,
    val custodyInfo: String?,

    var hexString: String? = null
)
