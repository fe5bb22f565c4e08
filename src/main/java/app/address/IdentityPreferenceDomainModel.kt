package app.address

/**
 * One part of the profile domain state held by [ProfileHeliosDomainModel]; nothing reads its fields yet.
 */
class IdentityPreferenceDomainModel
