/*
 * Sends one GraphQL mutation that sets the WI required key-value pairs for every known employer,
 * then returns those employers updated with the same pairs. The request list is built by
 * buildRequests from the employer ids, and the result depends only on whether the response
 * reported errors.
 */
package app.veldedor

import app.veldedor.repo.EligibilityValidator
import app.graphql3.WIEDeliveryMutation
import graphql.input.WorkplaceRelationship
import customer.model.WorkplaceEmployer
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Optional
import kotlin.coroutines.cancellation.CancellationException

internal class WorkplaceRepository(
    private val client: ApolloClient,
    private val workplaceEmployers: List<WorkplaceEmployer>,
) {

    /**
     * An empty employer list fails before any request is sent. Any exception thrown while building
     * or sending, other than cancellation, is returned as a failure instead of being rethrown.
     */
    @Suppress("SwallowedException")
    suspend fun updateEmployerPreferences(): Result<List<WorkplaceEmployer>> {
        return try {
            if (workplaceEmployers.isEmpty()) {
                Result.failure(IllegalStateException("No workplace employers found"))
            } else {
                val requests = buildRequests(workplaceEmployers.map { it.id })
                val result = client.mutation(WIEDeliveryMutation(Optional.present(requests))).execute()

                // Any GraphQL error fails the whole update; employers are marked with the required
                // values only when the response has no errors.
                return if (result.hasErrors()) {
                    Result.failure(Exception("Failure to update WI VeldeDor state"))
                } else {
                    Result.success(workplaceEmployers.map { it.withPreferences(EligibilityValidator.WiValidator.requiredValues) })
                }
            }
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; the Throwable branch below
            // would otherwise turn it into a failure result.
            throw ex
        } catch (ex: Throwable) {
            Result.failure(ex)
        }
    }

    /**
     * Produces one relationship for each id and each required key-value pair, ids in the outer
     * loop: 2 ids and 3 required values give 6 entries.
     */
    @Suppress("SwallowedException")
    fun buildRequests(workplaceIds: List<String>): List<WorkplaceRelationship> = workplaceIds.flatMap { id -> EligibilityValidator.WiValidator.requiredValues.map { (key, value) -> WorkplaceRelationship(id, key, value) } }
}
