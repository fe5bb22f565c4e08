/*
 * Declares three customer data operations, each returning a Flow of Result so callers receive
 * success or failure as emitted values.
 */
package app.veldedor.repo

import customer.model.Customer
import customer.model.DeliverySettings
import customer.model.WorkplaceEmployer
import kotlinx.coroutines.flow.Flow

interface CustomerDataSource {
    fun saveCustomer(customer: Customer): Flow<Result<Customer>>

    fun fetchDeliverySettings(): Flow<Result<DeliverySettings>>

    fun fetchWorkplaceEmployers(): Flow<Result<List<WorkplaceEmployer>>>
}
