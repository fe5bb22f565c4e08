/*
 * Result of archiving an authenticator: an optional de-registration response and status.
 */
package id

data class AuthenticatorArchiveDomainModel(
    val fidoDeRegistrationResponse: String?,
    val responseStatus: Int?
)
