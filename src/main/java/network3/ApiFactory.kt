/*
 * Builds the two network API facades from one ServiceConfig. Each call asks the config's service
 * builder for a service of the matching interface, then wraps that service and the config's
 * headers in a repository that implements RemoteApi or SyncApi.
 */
package network3

import app.contact2.CustomerContactRepository
import app.contacts.api.ContactApi
import app.workplace2.WorkplaceEmployerRepository
import employer.EmployerService

class ApiFactory(private val config: ServiceConfig) : ApiProvider {

    /**
     * A new service and repository are created on each call, so callers that want a single
     * instance must keep the returned one.
     */
    override fun createRemoteApi(): RemoteApi = CustomerContactRepository(
        config.serviceBuilder.createService(ContactApi::class.java),
        config.headers
    )

    override fun createSyncApi(): SyncApi = WorkplaceEmployerRepository(
        config.serviceBuilder.createService(EmployerService::class.java),
        config.headers,
    )
}
