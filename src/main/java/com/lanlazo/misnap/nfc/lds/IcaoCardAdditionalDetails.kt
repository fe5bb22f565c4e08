package com.lanlazo.misnap.nfc.lds

/**
 * Holds DG12 details; hexString is mutable so the raw bytes can be attached after construction.
 */
data class IcaoCardAdditionalDetails(
    val issuingAuthority: String?,
    val dateOfIssue: String?,
    val otherPersons: List<String>?,

    var hexString: String? = null
)
