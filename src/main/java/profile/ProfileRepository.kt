package profile

import domain.ProfileGateway

/**
 * Implements ProfileGateway and holds a CogStateModule as profileDomainService.
 */
internal class ProfileRepository(
    private val profileDomainService: CogStateModule,
) : ProfileGateway
