/*
 * Immutable holder of optional organization and tax-residence and citizenship country codes and
 * names, all defaulting to null.
 */
package app.address

data class TaxDetail(
    val organizationName: String? = null,
    val taxResidenceCountryCode: String? = null,
    val taxResidenceCountryName: String? = null,
    val citizenshipCountryCode: String? = null,
    val citizenshipCountryName: String? = null
)
