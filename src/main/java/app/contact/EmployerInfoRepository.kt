/*
 * Looks up one employer by calling EmployersApi with the headers fixed at construction. The cold
 * Flow emits one Result: the mapped EmployerInfo, or an ErrorsException failure after a
 * workplace-employer error is logged.
 */
package app.contact

import app.address.EmployerInfo
import app.address.ErrorsException
import app.customer.api.EmployersApi
import app.customer.api.EmployersUrl
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import mapping2.toEmployerRecord

public class EmployerInfoRepository(
    private val employerInfoService: EmployersApi,
    private val headers: Map<String, String>,
) : EmployerInfoSource {
    override fun getEmployerInfo(employerId: String): Flow<Result<EmployerInfo>> {
        return flow {

            // The id is appended as it is, with no separator, encoding or check. For id 123 the
            // URL is the base followed directly by 123, and an empty id yields the base URL alone.
            val url = "${EmployersUrl.employersUrl}$employerId"

            employerInfoService.getEmployers(
                url,
                headers = headers
            ).apply {
                emit(
                    Result.success(
                        this.toEmployerRecord()
                    )
                )
            }
        }.catch { error ->
            errorLogger().log(
                error,
                LoggableError.LogEventFactory.create(
                    PersonalInfoError.WorkplaceEmployerInfoApiError
                ),
            )
            emit(Result.failure(ErrorsException(exception = error)))
        }
    }
}
