/*
 * Loads a customer's contacts, workplace employers and delivery settings, turns them into an
 * eligibility status, and can save the loaded customer back and refresh that status. fetchSdkInfo
 * combines three source flows into one Customer. fetchSdkConfig saves the customer cached by an
 * earlier successful call. Both pass the customer through updateCustomerState, which creates the
 * EligibilityState on its first run and updates it each time. The customer and preferencesState
 * fields are shared by both paths, so fetchSdkConfig returns a failure until a call has set the
 * customer. Errors are logged and returned as Result.failure, while cancellation is rethrown.
 */
package app.veldedor

import app.datasource.SdkConfigSource
import app.veldedor.repo.CustomerDataSource
import app.veldedor.repo.EligibilityState
import app.veldedor.repo.EligibilityStatus
import app.error3.SecurityCenterError
import logging.Logger
import app.preference2.SuspendPreferenceStore
import app.security.settings.ErrorRules
import app.status2.ErrorsException
import app.status2.ResultStatus
import app.status2.Source
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import customer.contact.AddressDetailType
import customer.contact.ContactType
import customer.contact.InquiryRequest
import customer.model.Customer
import customer.model.Email
import customer.model.DeliverySettings
import customer.model.Phone
import customer.model.UserRealmDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import locator.logger
import network3.ApiProvider
import network3.RemoteApi
import java.util.concurrent.CancellationException

/**
 * Repository for managing E-Delivery preference settings.
 * Loads the customer's contact and delivery data and keeps the resulting eligibility state.
 */
class VeldeDorPreferencesRepository(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val consumerSettingsRepository: SuspendPreferenceStore,
    private val customerInfoUseCases: ApiProvider,
    private val veldeDorUseCases: CustomerDataSource,
    private val logger: () -> Logger = ::logger,
) : SdkConfigSource {

    // Coroutine scope tied to repository lifecycle
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    // Lazy-initialized API client
    private val customerInfoUseCasesLazy = lazy { createCustomerInfoUseCases() }
    /**
     * The lazy wrapper means createRemoteApi runs only on the first getCustomerInfoUseCases call,
     * and later calls reuse the same client.
     */
    private fun createCustomerInfoUseCases(): RemoteApi {
        return customerInfoUseCases.createRemoteApi()
    }
    private fun getCustomerInfoUseCases(): RemoteApi {
        return customerInfoUseCasesLazy.value
    }

    /**
     * Internal state holder for customer preferences
     */
    private var preferencesState: EligibilityState? = null

    /**
     * Holds the last customer given to updateCustomerState. refreshCustomerFlow saves this value,
     * so it stays null until a fetch succeeds.
     */
    private var customer: Customer? = null

    /**
     * Loads the biometric preference from storage and exposes it as a state flow
     */
    private suspend fun loadBiometricState(): StateFlow<Boolean> {

        // A failed delegate lookup becomes an IllegalStateException. It escapes
        // updateCustomerState and ends up as a logged Result.failure in the calling fetch method.
        val preference = consumerSettingsRepository.getDelegate(
            PreferenceIdentifier.Biometric
        ).getOrElse {
            throw IllegalStateException("Consumer initialization error in checklist, biometric state not configured")
        }.awaitEntry()

        val biometricState = preference.value
        // The suspending stateIn waits for the first value and keeps collecting in the repository
        // scope. Its SupervisorJob keeps a failing child from cancelling the other children.
        return biometricState.stateIn(scope)
    }

    /**
     * Combines the contact inquiry and the e-delivery data sources into a customer.
     * A 403 with a known error on either e-delivery source marks the matching realm as unavailable.
     */
    private fun observeDeliveryContacts(): Flow<Result<Customer>> {
        // The combine lambda captures these flags and never resets them, so a realm cleared by a
        // 403 stays false for later emissions of this flow. Each call starts with both flags set
        // to true.
        var hasPiRealm = true
        var hasWiRealm = true
        val contactInquiryFlow = getCustomerInfoUseCases().query(
            InquiryRequest.Get(
                contactTypes = listOf(
                    ContactType.TELEPHONE,
                    ContactType.EMAIL,
                ),
                addrDetails = listOf(
                    AddressDetailType.CUSTOMER,
                ),
                workplaceSrcs = listOf(
                    Source.PARTICIPANT,
                )
            )
        )
        val customerFlow = combine(
            contactInquiryFlow,
            veldeDorUseCases.fetchWorkplaceEmployers(),
            veldeDorUseCases.fetchDeliverySettings()
        ) { result, workplaceResult, deliverySettingsResult ->
            val contactInquiry = result.getOrThrow()
            // A partial contact inquiry counts as a failure, and the catch below turns it into
            // Result.failure.
            if (contactInquiry.statusDetails?.status == ResultStatus.PARTIAL_SUCCESS) {
                throw IllegalStateException("Partial data returned, can't perform validations")
            }
            // Other exceptions are wrapped in ErrorsException first. Retryable errors are
            // rethrown. A non-retryable 403 with a known error gives an empty employer list and
            // clears the WI realm flag. Any other error is rethrown.
            val workplaceEmployers = workplaceResult.exceptionOrNull()?.let { exception ->
                val transformed = exception as? ErrorsException ?: ErrorsException(exception)
                if (transformed.isRetryable()) {
                    throw transformed
                } else {
                    val errorResult = transformed.toFailureResult()
                    val httpException = transformed.httpException
                    if (httpException?.code() == 403 && ErrorRules.instance.hasKnownError(errorResult)) {
                        hasWiRealm = false
                        emptyList()
                    } else throw transformed
                }
            } ?: workplaceResult.getOrThrow()
            val deliverySettings =
                deliverySettingsResult.exceptionOrNull()?.let { exception ->
                    val transformed = exception as? ErrorsException ?: ErrorsException(exception)
                    if (transformed.isRetryable()) {
                        throw transformed
                    } else {
                        val errorResult = transformed.toFailureResult()
                        val httpException = transformed.httpException
                        // Same rule as for employers, but a known 403 here gives default
                        // DeliverySettings and clears the PI realm flag.
                        if (httpException?.code() == 403 && ErrorRules.instance.hasKnownError(
                                errorResult
                            )
                        ) {
                            hasPiRealm = false
                            DeliverySettings()
                        } else throw transformed
                    }
                } ?: deliverySettingsResult.getOrThrow()
            // For example, if only the delivery-settings call got the known 403, this builds
            // UserRealmDetails(false, true).
            val userRealm = UserRealmDetails(hasPiRealm, hasWiRealm).realm
            // Only the mobile flag of each phone and the address of each email are kept.
            val phones = contactInquiry.phones.map { phone -> Phone(phone.isMobile) }
            val emails = contactInquiry.emails.map { email -> Email(email.email) }
            val partialCustomer = Customer(
                userRealm = userRealm,
                phones = phones,
                emails = emails,
                deliverySettings = deliverySettings,
                workplaceEmployers = workplaceEmployers
            )
            Result.success(partialCustomer)
        }.catch { throwable -> emit(Result.failure(throwable)) }
        return customerFlow
    }

    /**
     * Saves the currently loaded customer and emits the first save result
     */
    private fun refreshCustomerFlow(): Flow<Result<Customer>> = flow {
        // A local copy of the mutable field lets the null check smart-cast it.
        val customer = customer
        if (customer == null) {
            emit(Result.failure(IllegalStateException("Customer data not loaded, can't update delivery preferences")))
        } else {
            val saveResult = veldeDorUseCases.saveCustomer(customer)
            // Only the first result of the save flow is used, and collection stops after it.
            emit(saveResult.first())
        }
    }

    private suspend fun updateCustomerState(refreshedCustomer: Customer): EligibilityStatus {
        // The state and its biometric flow are created once, on the first call. Later calls reuse
        // that same object.
        if (preferencesState == null) {
            preferencesState = EligibilityState(
                biometricsState = loadBiometricState()
            )
        }
        customer = refreshedCustomer
        // The shared state is updated in place, so every caller gets the same instance back.
        preferencesState?.update(refreshedCustomer)
        return preferencesState!!
    }

    override suspend fun fetchSdkConfig(): Result<EligibilityStatus> {
        return try {
            // A failed save result is thrown by getOrThrow. The catch then logs it as
            // ChecklistVeldeDorUpdate and emits it as a failure, and first() returns that single
            // result.
            refreshCustomerFlow().map { result ->
                Result.success(updateCustomerState(result.getOrThrow()))
            }.catch { throwable ->
                logger().logError(throwable, SecurityCenterError.ChecklistVeldeDorUpdate)
                emit(Result.failure(throwable))
            }.flowOn(dispatcher).first()
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops instead of the cancellation
            // being returned as a failure result.
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun fetchSdkInfo(): Result<EligibilityStatus> {
        return try {
            // combine emits only after all three sources have produced a value, and first() uses
            // that first combination. A failed result, logged as SecurityChecklistStatus, is
            // unwrapped by getOrThrow, and the outer catch turns it back into Result.failure.
            Result.success(
                observeDeliveryContacts().map { result ->
                    Result.success(updateCustomerState(result.getOrThrow()))
                }.catch { throwable ->
                    logger().logError(throwable, SecurityCenterError.SecurityChecklistStatus)
                    emit(Result.failure(throwable))
                }.flowOn(dispatcher).first().getOrThrow()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
