/*
 * Wraps nullable customer personal info with errors; both constructor arguments are required.
 */
package app.address

data class CustomerPersonalInfoResponse(
    val errors : List<ApiError>?,
    val customerPersonalInfo: CustomerPersonalInfo?
)
