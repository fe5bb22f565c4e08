package app.address

/**
 * The employer's address in the employment information.
 */
data class AddressDetail(
    val addrTypeCode: String? = null,
    val addrTypeCodeDesc: String? = null,
    val addrFormat: String? = null,
    val intPostCode: String? = null,
    val addrLine1: String? = null,
    val addrLine2: String? = null,
    val city: String? = null,
    val province: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
)
