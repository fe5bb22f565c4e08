/*
 * Groups three domain models, each nullable, so any one may be absent.
 */
package app.address

data class ProfileHeliosDomainModel(
    val customerProfileDomainModel: CustomerProfileDomainModel?,
    val identityPreferenceDomainModel: IdentityPreferenceDomainModel?,
    val profileIdentityContactDomainModel: ProfileIdentityContactDomainModel?
)
