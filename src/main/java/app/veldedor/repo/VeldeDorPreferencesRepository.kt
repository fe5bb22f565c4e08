package app.veldedor.repo

import app.feature.CacheFeature
import app.veldedor.VeldeDorPreferencesFlow
import app.veldedor.PhoneUseCase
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
    retailVeldeDorService: CacheFeature,
    workplaceEmployerUseCases: SyncApi,
    private val decHeaders: Map<String, String>
) : CustomerDataSource {
    private val retailService = retailVeldeDorService
    private val workplaceUseCases = workplaceEmployerUseCases


    private fun veldeDorPreferencesFlow(decHeaders: Map<String, String>) =
        VeldeDorPreferencesFlow(retailService, decHeaders)

    private fun phoneUseCase(mCustomer: Customer) = PhoneUseCase(
        workplaceUseCase = workplaceUseCases,
        workplaceEmployers = mCustomer.workplaceEmployers ?: arrayListOf()
    )

    private fun needsEmailUpdate(mCustomer: Customer) = mCustomer.userRealm.supportsPi()
            && !EligibilityValidator.PiValidator(mCustomer.deliverySettings).isValid()

    private fun needsPhoneUpdate(mCustomer: Customer) = mCustomer.userRealm.supportsWi()
            && !EligibilityValidator.WiValidator(mCustomer.workplaceEmployers ?: emptyList()).isValid()

    override fun getFetchQuestions(): Flow<Result<List<WorkplaceEmployer>>> {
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

    /**
     * Each update is decided once, from the customer passed in, before any flow is built.
     */
    override fun saveCustomer(customer: Customer): Flow<Result<Customer>> {
        val updateEmail = needsEmailUpdate(customer)
        val updatePhone = needsPhoneUpdate(customer)

        // With nothing to refresh, the customer is emitted unchanged as a single success.
        if (!updateEmail && !updatePhone) {
            return flow { emit(Result.success(customer)) }
        }
        if (updateEmail && updatePhone) {
            // combine emits only after both sources have emitted once, then again whenever either
            // emits, copying the latest of both into the customer. A failure in either makes
            // getOrThrow throw, and catch turns that into one failure that ends the flow.
            return combine(
                veldeDorPreferencesFlow(decHeaders).observePreferences(),
                phoneUseCase(customer).observeEmployers()
            ) { a, b ->
                Result.success(
                    value = customer.copy(
                        deliverySettings = a.getOrThrow(),
                        workplaceEmployers = b.getOrThrow()
                    )
                )
            }.catch { emit(Result.failure(it)) }
        }
        // Exactly one update is needed here, so else means only the phone update.
        return when {
            updateEmail -> {
                veldeDorPreferencesFlow(decHeaders).observePreferences()
                    .map { r ->
                        Result.success(
                            value = customer.copy(
                                deliverySettings = r.getOrThrow()
                            )
                        )
                    }.catch { emit(Result.failure(it)) }
            }
            else -> {
                phoneUseCase(customer).observeEmployers()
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


    override fun getFetchContactInfo(): Flow<Result<DeliverySettings>> {
        // The service is called on each collection and emits one value.
        return flow {
            emit(
                Result.success(
                    retailService.fetchVeldeDorPreferences(
                        decHeaders = decHeaders
                    ).fromVeldeDorV2()
                )
            )
        }.catch {
            // Unlike fetchQuestions, the throwable is wrapped in ErrorsException before being
            // emitted.
            emit(Result.failure(ErrorsException(it)))
        }
    }
}
