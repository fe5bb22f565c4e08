/*
 * Declares a lookup that streams employment status as Results.
 */
package app.contact

import app.address.EmploymentInfo
import kotlinx.coroutines.flow.Flow

interface EmploymentStatusSource {

    fun getEmploymentStatus(): Flow<Result<EmploymentInfo>>
}
