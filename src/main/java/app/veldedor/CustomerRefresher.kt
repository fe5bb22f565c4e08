/*
 * Keeps the last known customer and its EligibilityState up to date by two paths: fetchSdkInfo
 * queries the full customer over GraphQL and may fill in missing delivery settings, while
 * fetchSdkConfig revalidates only the stale PI and WI preferences of the last customer. Both run
 * on the class's own scope, hold fetchMutex, and end in refreshCustomer, which updates
 * lastCustomer and lastResult under a second mutex. Failures come back as a failed Result and are
 * logged, and cancellation is rethrown. fetchSdkConfig needs an earlier successful refresh,
 * because it starts from lastCustomer.
 */
package app.veldedor

import app.datasource.SdkConfigSource
import app.veldedor.repo.EligibilityState
import app.veldedor.repo.EligibilityStatus
import app.veldedor.repo.EligibilityValidator
import app.feature.VeldeDorDataSource
import app.error3.SecurityCenterError
import app.graphql3.CustomerQuery
import app.preference2.SuspendPreferenceStore
import com.apollographql.apollo.ApolloClient
import logging.Logger
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import customer.model.Customer
import customer.model.DeliverySettings
import customer.model.WorkplaceEmployer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import locator.logger

class CustomerRefresher(
    // Dependencies
    private val client: ApolloClient,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,

    private val consumerSettingsRepository: SuspendPreferenceStore,
    private val veldeDor: VeldeDorDataSource,
    private val logger: () -> Logger = ::logger,
) : SdkConfigSource {

    // Class Members
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Guards lastCustomer and lastResult inside refreshCustomer. It is separate from fetchMutex,
     * so a direct call to refreshCustomer is still serialised.
     */
    private val mutex = Mutex()
    /**
     * Stays null until the first refreshCustomer call. lastResult is then reused for as long as
     * the customer id stays the same.
     */
    private var lastCustomer: Customer? = null
    private var lastResult: EligibilityState? = null

    /**
     * Serialises fetchSdkConfig and fetchSdkInfo so each reads and writes the customer in turn.
     */
    private val fetchMutex = Mutex()

    /**
     * Returns current Eligibility status for SDK configuration section [EligibilityStatus]
     *
     * The existing [Customer] object is used to fetch the desired values.
     */
    override suspend fun fetchSdkConfig(): Result<EligibilityStatus> = scope.async {
        return@async runCatching { fetchMutex.withLock {
            // Before any refresh this is null, and the !! throws. runCatching turns that into a
            // failure logged as ChecklistVeldeDorUpdate.
            val customer = lastCustomer!!

            // A null here means the matching update did not run or returned nothing, so the copy
            // below keeps the customer's current value.
            var deliverySettings: DeliverySettings? = null
            var employers: List<WorkplaceEmployer>? = null

            // Runs the needed updates at the same time as children of scope. awaitAll rethrows the
            // first failure, and an empty list returns at once.
            buildList {
                if (customer.needsWiUpdate()) {
                    add(scope.async {
                        employers = customer.updateWiPreferences()
                    })
                }
                if (customer.needsPiUpdate()) {
                    add(scope.async {
                        deliverySettings = customer.updatePiPreferences()
                    })
                }
            }.awaitAll()

            // Example: if only WI is stale, employers are replaced and deliverySettings is kept
            // from the cached customer.
            refreshCustomer(
                refreshedCustomer = customer.copy(
                    deliverySettings = deliverySettings ?: customer.deliverySettings,
                    workplaceEmployers = employers ?: customer.workplaceEmployers,
                )
            )
        } }.onFailure {
            // Cancellation is passed on, not logged
            if (it is CancellationException) throw it
            logger().logError(it, SecurityCenterError.ChecklistVeldeDorUpdate)
        }
    }.await()

    /**
     * Returns current Eligibility status for the SdkInitInfo Response
     */
    override suspend fun fetchSdkInfo(): Result<EligibilityStatus> = scope.async {
        return@async runCatching { fetchMutex.withLock {
            // Fetch Response
            val customer = client.query(CustomerQuery()).execute().data?.customer!!

            // This is a var because the PI augmentation below swaps in a copy that carries the
            // VeldeDor info.
            var dto = CustomerDataAggregator(customer = customer)

            // Augment Response - *Security Checklist data pre-fetch*
            if (dto.realm.supportsPi() && dto.resolveDeliverySettings() == null) {
                // Attempt to immediately store PI screen eligibility information into Customer object
                dto = dto.copy(customerInfo = veldeDor.getInfo())
            }

            // From here on, this customer becomes the baseline that fetchSdkConfig reads.
            refreshCustomer(refreshedCustomer = dto.toModel())
        } }.onFailure {
            // Cancellation is passed on, not logged
            if (it is CancellationException) throw it
            logger().logError(it, SecurityCenterError.SecurityChecklistStatus)
        }

    }.await()

    /**
     * Fetch individual "Biometric" state
     */
    private suspend fun fetchBiometricStatus(): StateFlow<Boolean> {
        // A missing Biometric delegate throws here, which fails the caller's refresh.
        // stateIn(scope) suspends until the first value and keeps collecting in scope.
        return consumerSettingsRepository
            .getDelegate(PreferenceIdentifier.Biometric)
            .getOrElse { throw IllegalStateException("Consumer initialization error in checklist, biometric state unknown") }
            .awaitEntry().value.stateIn(scope)
    }

    // *****************************
    // Private Functions
    // *****************************

    private fun Customer.needsPiUpdate(): Boolean {
        // True only when the realm supports PI and the current delivery settings fail validation.
        return userRealm.supportsPi() && !EligibilityValidator.PiValidator(deliverySettings).isValid()
    }

    private fun Customer.needsWiUpdate(): Boolean {
        // Null employers are validated as an empty list.
        return userRealm.supportsWi() && !EligibilityValidator.WiValidator(workplaceEmployers ?: emptyList()).isValid()
    }

    private suspend fun Customer.updatePiPreferences(): DeliverySettings? {
        return VeldeDorPreferenceUpdater(veldeDor)().getOrElse {
            // Adds the realm to the failure message and rethrows it, so the failure comes out of
            // awaitAll in fetchSdkConfig.
            throw Exception("${it.message} with realm: $userRealm")
        }
    }

    private suspend fun Customer.updateWiPreferences(): List<WorkplaceEmployer> {
        // The current employers, or an empty list, go to the repository, and its updated list
        // replaces them.
        return WorkplaceRepository(client = client, workplaceEmployers = workplaceEmployers ?: emptyList()).updateEmployerPreferences().getOrElse {
            throw Exception("${it.message} with realm: $userRealm")
        }
    }

    /**
     * Refreshes existing [EligibilityState] object livedata with client Update Request.
     *
     * <em> Mutex protected </em>
     */
    suspend fun refreshCustomer(refreshedCustomer: Customer): EligibilityStatus {
        mutex.withLock {
            // The existing state object is updated in place only when a result exists and the
            // customer id matches. Otherwise a new state is built, which also fetches the
            // biometric flow again.
            when (lastResult != null && lastCustomer?.id == refreshedCustomer.id) {
                true -> {
                    // Re-Use existing Live Data Object
                    lastResult?.update(refreshedCustomer)
                }

                false -> {
                    // Create new Live Data Object
                    lastResult = EligibilityState(
                        customer = refreshedCustomer,
                        biometricsState = fetchBiometricStatus()
                    )
                }
            }

            lastCustomer = refreshedCustomer
        }
        // Never null here, since the reuse branch needs lastResult set and the other branch
        // assigns it.
        return lastResult!!
    }

}
