/*
 * Builds the profile repository from a ProfileDomainConfig. Its networkBuilder creates the
 * supergraph, REST and contact services, which are passed to CustomerProfileRepository and wrapped
 * in ProfileRepositoryImpl. Of the config, only networkBuilder is read.
 */
package app.module

import app.contact.ProfileRepository
import app.customer.CustomerProfileRepository
import app.customer.ProfileContactSource
import app.customer.ProfileRestSource
import app.customer.ProfileSupergraphSource
import profile.ProfileRepositoryImpl

fun createProfileService(profileDomainConfig: ProfileDomainConfig): ProfileRepository {
  // Create the profile fetcher with supergraph, rest and contact sources
  val profileFetcher =
    ProfileRepositoryImpl(
      CustomerProfileRepository(
        supergraphSource =
          profileDomainConfig.networkBuilder.createService(
            ProfileSupergraphSource::class.java,
          ),
        profileRestSource =
          profileDomainConfig.networkBuilder.createService(
            ProfileRestSource::class.java,
          ),
        contactSource =
          profileDomainConfig.networkBuilder.createService(
            ProfileContactSource::class.java,
          ),
      ),
    )

  return profileFetcher
}
