package id

/** The authenticators the FIDO server lists for the user. */
data class AuthenticatorsResult(val authenticators: List<AuthenticatorDomainModel>)
