/*
 * Implements the workplace source by delegating to the sync API's employer fetch. It asks for
 * personal info, telephone, email and address data.
 */
package app.contact

import app.workplace.WorkplaceIncludeOptions
import app.workplace3.WorkplaceCustomerEmployer
import kotlinx.coroutines.flow.Flow
import network3.SyncApi

internal class WorkplaceSourceImpl(
    private val ftWorkplaceCustomerEmployerUseCases: SyncApi
) : WorkplaceSource {

    override fun workplaces(): Flow<Result<List<WorkplaceCustomerEmployer>>> {
        // Returns the API's flow unchanged, with no mapping, retry or error handling added here.
        return ftWorkplaceCustomerEmployerUseCases.fetchEmployers(
            WorkplaceIncludeOptions.IncludeOption.IncludePersonalInfo,
            WorkplaceIncludeOptions.IncludeOption.IncludeTelephone,
            WorkplaceIncludeOptions.IncludeOption.IncludeEmail,
            WorkplaceIncludeOptions.IncludeOption.IncludeAddress
        )
    }
}
