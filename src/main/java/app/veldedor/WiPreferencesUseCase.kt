/*
 * Sends the WI required preference values to the sync API and maps its response into a flow of
 * results holding the employers updated with those same values. Request items and the returned
 * employers both come from the validator's required values, so they always match.
 */
package app.veldedor

import app.veldedor.repo.EligibilityValidator
import app.status2.ErrorsException
import app.workplace.WorkplaceCustomerPreferencesInput
import customer.model.WorkplaceEmployer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import network3.SyncApi

class WiPreferencesUseCase(
    private val workplaceUseCase: SyncApi,
    private val workplaceEmployers: List<WorkplaceEmployer>,
) {
    /**
     * Errors reach the collector as values rather than exceptions: an unsuccessful response and
     * any upstream exception are both emitted as failures wrapped in ErrorsException.
     */
    fun updateEmployerPreferences(): Flow<Result<List<WorkplaceEmployer>>> = workplaceUseCase.updatePreferences(createRequestItems())
        .map { response ->
            if (response.isSuccess) {
                Result.success(workplaceEmployers.map { it.withPreferences(EligibilityValidator.WiValidator.requiredValues) })
            } else {
                Result.failure(ErrorsException(RuntimeException("Failure to update WI VeldeDor state")))
            }
        }
        .catch { emit(Result.failure(ErrorsException(it))) }

    fun createRequestItems(): List<WorkplaceCustomerPreferencesInput> = EligibilityValidator.WiValidator.requiredValues.map { (key, value) ->
        WorkplaceCustomerPreferencesInput(
            value = value,
            name = key,
        )
    }
}
