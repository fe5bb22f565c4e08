package app.veldedor.repo

import customer.model.Customer
import customer.model.DeliverySettings
import customer.model.WorkplaceEmployer
import kotlinx.coroutines.flow.Flow

/**
 * Results come wrapped in Result inside a Flow, so collectors must handle failures.
 */
interface CustomerDataSource {
    fun saveCustomer(customer: Customer): Flow<Result<Customer>>

    fun getFetchContactInfo(): Flow<Result<DeliverySettings>>

    fun getFetchQuestions(): Flow<Result<List<WorkplaceEmployer>>>
}
