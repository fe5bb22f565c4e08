/*
 * Wraps one CustomerInfoApi call in a cold Flow that emits a single Result: the response mapped by
 * toPersonRecord, or, if the call or the mapping throws, a logged ErrorsException failure. Every
 * request carries the headers given at construction.
 */
package app.contact

import app.address.CustomerPersonalInfoResponse
import app.address.ErrorsException
import app.customer.api.CustomerInfoApi
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import mapping2.toPersonRecord

public class CustomerPersonalInfoRepository(
    private val customerPersonalInfoService: CustomerInfoApi,
    private val headers: Map<String,String>,
) : CustomerPersonalInfoSource {

     override fun getCustomerPersonalInfo(identity: Boolean, dei: Boolean, govtInfo: Boolean): Flow<Result<CustomerPersonalInfoResponse>> {
    return flow {
        customerPersonalInfoService.getCustomerPersonalInfo(
            identity = identity,
            dei = dei,
            govtInfo = govtInfo,
            headers = headers
        ).apply {
            emit(Result.success(this.toPersonRecord()))
        }
    }.catch { error ->
        errorLogger().log(error,
            LoggableError.LogEventFactory.create(
                PersonalInfoError.CustomerPersonalInfoApiError
            )
        )
        // Emitting here turns the error into a value, so collectors get a failure instead of an
        // exception. Errors thrown downstream of this flow are not caught by this operator.
        emit(
            Result.failure(ErrorsException(exception = error)),
        )
    }
}
}
