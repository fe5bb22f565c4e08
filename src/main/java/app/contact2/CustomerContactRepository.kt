/*
 * Wraps the two contact API calls, updating and reading a customer's contact details, in cold
 * flows that each emit one Result. Both calls send the headers given at construction. Any
 * throwable from the call or its mapping is caught and emitted as a failure wrapping
 * ErrorsException, so collectors get a Result instead of an exception.
 */
package app.contact2

import app.contacts.api.ContactApi
import app.status2.ErrorsException
import app.status2.ResultStatus
import app.status2.StatusDetails
import app.status2.containsCode5000
import contact.ContactInquiry
import app.mapping.toResult
import customer.contact.InquiryRequest
import customer.mapping.mapMessages
import customer.mapping.toStatusDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import network3.RemoteApi

internal class CustomerContactRepository(
    private val customerContactApi: ContactApi,
    private val headers: Map<String, String>,
) : RemoteApi {

    override fun execute(request: InquiryRequest.Update): Flow<Result<StatusDetails>> = flow {
        val response = customerContactApi.updateCustomerContact(headers = headers, request = request)
        emit(Result.success(response.toStatusDetails()))
    }.catch {
        emit(Result.failure(ErrorsException(it)))
    }

    override fun query(request: InquiryRequest.Get): Flow<Result<ContactInquiry>> = flow {
        val response = customerContactApi.getCustomerContact(headers = headers, request = request)
        // sysMsgs may be null, which leaves statusList null, so the status falls to SUCCESS and
        // details stays null.
        val statusList = response.sysMsgs?.mapMessages()
        // Any message with code 5000 marks the result PARTIAL_SUCCESS; an empty or code-free list
        // gives SUCCESS.
        emit(
            Result.success(
                response.toResult(
                    status = if (statusList?.containsCode5000() == true) ResultStatus.PARTIAL_SUCCESS
                    else ResultStatus.SUCCESS,
                    details = statusList,
                ),
            ),
        )
    }.catch {
        emit(Result.failure(ErrorsException(it)))
    }
}
