/*
 * Supplies employer lists as a flow of Result-wrapped values.
 */
package app.contact

import app.workplace3.WorkplaceCustomerEmployer
import kotlinx.coroutines.flow.Flow

interface WorkplaceSource {
    fun workplaces(): Flow<Result<List<WorkplaceCustomerEmployer>>>
}
