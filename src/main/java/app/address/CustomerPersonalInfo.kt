/*
 * Carries a customer's personal, tax and government-ID data with its own errors list; name,
 * dateOfBirth and gender have no defaults, so callers must pass them, even as null.
 */
package app.address

data class CustomerPersonalInfo(
    val name: Name?,
    val dateOfBirth: String?,
    val gender: String?,
    val institutionName: String? = null,
    val taxId: String? = null,
    val deceasedDate: String? = null,
    val institutionIndicator: String? = null,
    val taxDetail: TaxDetail? = null,
    val governmentIdDetails: List<GovernmentIdDetail>? = null,
    val errors: List<ApiError>? = null
)
