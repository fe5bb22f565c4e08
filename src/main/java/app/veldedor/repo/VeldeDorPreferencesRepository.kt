/*
 * Serves customer data from a retail preferences service and a workplace API. It saves a customer
 * by refreshing only the preference groups that fail validation for the customer's realm.
 * saveCustomer checks the PI and WI needs first, then either emits the customer unchanged, runs
 * one update flow, or combines both flows. Each update result is copied into the customer, and any
 * thrown error is emitted as one failure Result.
 */
package app.veldedor.repo

import app.feature.VeldeDorPreferencesService
import app.veldedor.VeldeDorPreferencesFlow
import app.veldedor.WiPreferencesUseCase
import app.status2.ErrorsException
import app.workplace.WorkplaceIncludeOptions
import customer.model.Customer
import customer.model.DeliverySettings
import customer.model.WorkplaceEmployer
import customer.model.fromVeldeDorV2
import customer.model.toWorkplaceEmployers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import network3.SyncApi

class VeldeDorPreferencesRepository(
    retailVeldeDorService: VeldeDorPreferencesService,
    workplaceEmployerUseCases: SyncApi,
    private val decHeaders: Map<String, String>
) : CustomerDataSource {
    private val retailService = retailVeldeDorService
    private val workplaceUseCases = workplaceEmployerUseCases


    /**
     * Builds a fresh flow on each call; the parameter shadows the field, and every caller here
     * passes the field.
     */
    private fun veldeDorPreferencesFlow(decHeaders: Map<String, String>) =
        VeldeDorPreferencesFlow(retailService, decHeaders)

    /**
     * Created per save from the given customer; a null employer list is passed on as an empty
     * list.
     */
    private fun wiPreferencesUseCase(mCustomer: Customer) = WiPreferencesUseCase(
        workplaceUseCase = workplaceUseCases,
        workplaceEmployers = mCustomer.workplaceEmployers ?: arrayListOf()
    )

    /**
     * True only when the realm supports PI and the current delivery settings fail validation.
     */
    private fun needsPiUpdate(mCustomer: Customer) = mCustomer.userRealm.supportsPi()
            && !EligibilityValidator.PiValidator(mCustomer.deliverySettings).isValid()

    /**
     * Same rule for WI, with a null employer list validated as an empty one.
     */
    private fun needsWiUpdate(mCustomer: Customer) = mCustomer.userRealm.supportsWi()
            && !EligibilityValidator.WiValidator(mCustomer.workplaceEmployers ?: emptyList()).isValid()

    override fun fetchWorkplaceEmployers(): Flow<Result<List<WorkplaceEmployer>>> {
        // Failures reported by fetchEmployers pass through unchanged; exceptions thrown inside the
        // flow are emitted as a single failure that ends it.
        return workplaceUseCases.fetchEmployers(WorkplaceIncludeOptions.IncludeOption.IncludePreferences).map {
            it.fold(
                onSuccess = {
                    Result.success(it.toWorkplaceEmployers())
                },
                onFailure = {
                    Result.failure(it)
                }
            )
        }.catch {
            emit(
                Result.failure(
                    it
                )
            )
        }
    }

    override fun saveCustomer(customer: Customer): Flow<Result<Customer>> {
        val updatePi = needsPiUpdate(customer)
        val updateWi = needsWiUpdate(customer)

        // Nothing to update, so the customer is emitted once as is and neither service is called.
        if (!updatePi && !updateWi) {
            return flow { emit(Result.success(customer)) }
        }
        if (updatePi && updateWi) {
            // combine waits until both flows have emitted, then emits again on each later emission
            // of either, using the other's latest value; a failure in either makes getOrThrow
            // throw, and the catch turns that into one final failure.
            return combine(
                veldeDorPreferencesFlow(decHeaders).updatePreferences(),
                wiPreferencesUseCase(customer).updateEmployerPreferences()
            ) { a, b ->
                Result.success(
                    value = customer.copy(
                        deliverySettings = a.getOrThrow(),
                        workplaceEmployers = b.getOrThrow()
                    )
                )
            }.catch { emit(Result.failure(it)) }
        }
        // Exactly one update is needed here, so else means only the WI update.
        return when {
            updatePi -> {
                // A failed update Result is rethrown by getOrThrow and re-emitted by catch as a
                // failure, which ends the flow.
                veldeDorPreferencesFlow(decHeaders).updatePreferences()
                    .map { r ->
                        Result.success(
                            value = customer.copy(
                                deliverySettings = r.getOrThrow()
                            )
                        )
                    }.catch { emit(Result.failure(it)) }
            }
            else -> {
                wiPreferencesUseCase(customer).updateEmployerPreferences()
                    .map { r ->
                        Result.success(
                            value = customer.copy(
                                workplaceEmployers = r.getOrThrow()
                            )
                        )
                    }.catch { emit(Result.failure(it)) }
            }
        }
    }


    override fun fetchDeliverySettings(): Flow<Result<DeliverySettings>> {
        // Cold flow, so the service is called again on each collection, always with the stored
        // headers.
        return flow {
            emit(
                Result.success(
                    retailService.fetchVeldeDorPreferences(
                        decHeaders = decHeaders
                    ).fromVeldeDorV2()
                )
            )
        }.catch {
            // Unlike fetchWorkplaceEmployers, the throwable is wrapped in ErrorsException before
            // being emitted.
            emit(Result.failure(ErrorsException(it)))
        }
    }
}
