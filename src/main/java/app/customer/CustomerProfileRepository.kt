/*
 * Implements ProfileRepository with three injected sources: a supergraph source, a REST source and
 * a contact source.
 */
package app.customer

import profile.ProfileRepository

class CustomerProfileRepository(
    private val customerProfileNetworkService: ProfileSupergraphSource,
    private val identityPreferenceNetworkService: ProfileRestSource,
    private val getCustomerContactService: ProfileContactSource
) : ProfileRepository
