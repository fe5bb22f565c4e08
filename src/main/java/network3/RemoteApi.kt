/*
 * Contract for contact-inquiry calls, where each call returns a Flow whose items wrap success or
 * failure in Result.
 */
package network3

import app.status2.StatusDetails
import contact.ContactInquiry
import customer.contact.InquiryRequest
import kotlinx.coroutines.flow.Flow

interface RemoteApi {
    /**
     * Sends an update request and emits the resulting status details.
     */
    fun execute(request: InquiryRequest.Update): Flow<Result<StatusDetails>>
    fun query(request: InquiryRequest.Get): Flow<Result<ContactInquiry>>
}
