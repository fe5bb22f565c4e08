package app.contact

import app.status2.StatusDetails
import contact.ContactInquiry
import customer.contact.InquiryRequest
import kotlinx.coroutines.flow.Flow

/**
 * Both operations report outcomes as Result values in a Flow, which the caller collects.
 */
interface ContactSource {

    /**
     * Update the participant's contact information
     * @param request contact to update
     */
    fun updateParticipantContact(request: InquiryRequest.Update): Flow<Result<StatusDetails>>

    /**
     * List the participant's contact information
     */
    fun listParticipantContactInformation(): Flow<Result<ContactInquiry>>
}
