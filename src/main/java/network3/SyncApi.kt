/*
 * Contract for employer sync calls, which fetch the customer's employers and send preference
 * updates, with each result delivered as a Flow of Result.
 */
package network3

import app.status2.StatusDetails
import app.workplace.WorkplaceCustomerPreferencesInput
import app.workplace.WorkplaceIncludeOptions
import app.workplace3.WorkplaceCustomerEmployer
import kotlinx.coroutines.flow.Flow

interface SyncApi {
    /**
     * Takes any number of include options, including none, and the implementing class decides what
     * each option adds to the fetched employers.
     */
    fun fetchEmployers(vararg includeOptions: WorkplaceIncludeOptions.IncludeOption): Flow<Result<List<WorkplaceCustomerEmployer>>>
    fun updatePreferences(preferences: List<WorkplaceCustomerPreferencesInput>): Flow<Result<StatusDetails>>
}
