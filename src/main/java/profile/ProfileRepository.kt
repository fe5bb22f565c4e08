package profile

import domain.ProfileGateway

/**
 * Implements ProfileGateway and holds a ProfileDomainService as profileDomainService.
 */
internal class ProfileRepository(
    private val profileDomainService: ProfileDomainService,
) : ProfileGateway
