/*
 * Fetches the employment status through EmploymentStatusApi with the headers fixed at
 * construction, and emits one Result from a cold Flow: the response mapped by toEmploymentInfo, or
 * a failure that wraps the error in ErrorsException. Failures whose code counts as restricted are
 * tagged and not logged.
 */
package app.contact

import app.address.EmploymentInfo
import app.address.ErrorsException
import app.address.ProductLine
import app.customer.api.EmploymentStatusApi
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import mapping2.hasRestrictedCode
import mapping2.toEmploymentInfo

public class EmploymentStatusRepository(
    private val employmentStatusService: EmploymentStatusApi,
    private val headers: Map<String, String>,
) : EmploymentStatusSource {

    override fun getEmploymentStatus(): Flow<Result<EmploymentInfo>> {
        return flow {
            employmentStatusService.getEmploymentStatus(
                headers = headers
            ).apply {
                this.toEmploymentInfo().apply {
                    emit(Result.success(this))
                }
            }
        }.catch { error ->
            val responseError = ErrorsException(exception = error)
            // A restricted failure is still emitted as a failure. Only its customerType changes to
            // ProductLine.WI, so callers must read that field to tell it apart.
            val restricted = responseError.hasRestrictedCode()
            val codeAsWi = if (restricted) {
                responseError.copy(customerType = ProductLine.WI)
            } else responseError

            // Only unrestricted failures are logged as an employment-status error.
            if (!restricted) {
                errorLogger().log(
                    error,
                    LoggableError.LogEventFactory.create(
                        PersonalInfoError.EmploymentStatusApiError
                    ),
                )
            }
            emit(Result.failure(codeAsWi))
        }
    }
}
