/*
 * Fixed status details; errors lists one entry, describing a failure to resolve the workplace
 * customer-ID header.
 */
package app.status2

object ErrorCatalog {

    private val identityResolutionError = StatusDetail(
        code = "000003",
        title = "identity-resolution-error",
        detail = "Failed resolving header 'FID-WORKPLACE-CUSTOMER-ID'",
    )

    val errors: List<StatusDetail> = listOf(
        identityResolutionError
    )
}
