package profile

import app.module.ProfileDomainConfig

/**
 * The profile domain service: builds the profile domain repository from the domain config.
 */
internal object ProfileDomainService {
    fun createProfileDomainRepository(config: ProfileDomainConfig): ProfileRepository = ProfileRepository(this)
}
