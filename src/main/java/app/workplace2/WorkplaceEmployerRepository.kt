/*
 * Implements SyncApi over EmployerService, with each call wrapped in a cold Flow that emits one
 * Result. fetchEmployers turns the include options into a boolean query map, then maps each
 * response item to a WorkplaceCustomerEmployer. updatePreferences sends the preferences and
 * compares response and request sizes. Every request carries the same headers map. Upstream
 * exceptions are caught and emitted as failures wrapping ErrorsException, so collectors receive a
 * Result rather than a thrown error.
 */
package app.workplace2

import app.status2.ErrorsException
import app.status2.ResultStatus
import app.status2.StatusDetails
import app.workplace.WorkplaceCustomerPreferencesInput
import app.workplace.WorkplaceIncludeOptions
import app.workplace3.WorkplaceCustomerEmployer
import employer.EmployerService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import mapping.toCustomerEmployer
import network3.SyncApi

class WorkplaceEmployerRepository(
	private val workplaceCustomerEmployerApi: EmployerService,
	private val headers: Map<String, String>,
) : SyncApi {
	override fun fetchEmployers(
		vararg includeOptions: WorkplaceIncludeOptions.IncludeOption,
	): Flow<Result<List<WorkplaceCustomerEmployer>>> = flow {
			val queryParams: Map<String, Boolean> = WorkplaceIncludeOptions.mapper(*includeOptions)
			val response =
				workplaceCustomerEmployerApi.getCustomerInfo(
					query = queryParams,
					headers = headers,
				)
			// Keeps response order; an empty response yields success with an empty list.
			val results = response.map { it.toCustomerEmployer() }

			emit(Result.success(results))
		}.catch { exception ->
			emit(Result.failure(ErrorsException(exception)))
		}

	override fun updatePreferences(preferences: List<WorkplaceCustomerPreferencesInput>): Flow<Result<StatusDetails>> =
		sendPreferences(request = preferences) {
			workplaceCustomerEmployerApi.updateCustomerPreferences(
				request = preferences,
				headers = headers,
			)
		}

	private fun sendPreferences(
		request: List<WorkplaceCustomerPreferencesInput>,
		updateCall: suspend () -> List<WorkplaceCustomerPreferencesInput>,
	): Flow<Result<StatusDetails>> =
		flow {
			// Runs only when collected, so each collection sends the update again.
			val response: List<WorkplaceCustomerPreferencesInput> = updateCall()
			// Only sizes are compared: 3 sent and 3 returned gives SUCCESS, 3 sent and 2 returned
			// gives PARTIAL_SUCCESS; item contents are never checked and details stays empty.
			val allSuccessful = response.size == request.size
			emit(
				Result.success(
					StatusDetails(
						status = if (allSuccessful) ResultStatus.SUCCESS else ResultStatus.PARTIAL_SUCCESS,
						details = listOf(),
					),
				),
			)
		}.catch { exception ->
			emit(Result.failure(ErrorsException(exception)))
		}
}
