/*
 * Declares a lookup that streams one employer's info as Results.
 */
package app.contact

import app.address.EmployerInfo
import kotlinx.coroutines.flow.Flow

interface EmployerInfoSource {
    fun getEmployerInfo(employerId :String): Flow<Result<EmployerInfo>>
}
