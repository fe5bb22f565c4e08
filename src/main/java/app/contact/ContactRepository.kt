/*
 * Adapts a RemoteApi to ContactSource and returns its Flows unchanged, with no mapping or error
 * handling: updates pass straight to execute, and listings send query one fixed Get request.
 */
package app.contact

import app.status2.Source
import app.status2.StatusDetails
import contact.ContactInquiry
import customer.contact.AddressDetailType
import customer.contact.ContactType
import customer.contact.InquiryRequest
import kotlinx.coroutines.flow.Flow
import network3.RemoteApi

public class ContactRepository(
    private val contactUseCases: RemoteApi,
) : ContactSource {
    override fun updateParticipantContact(request: InquiryRequest.Update): Flow<Result<StatusDetails>> {
        return contactUseCases.execute(request)
    }

    override fun listParticipantContactInformation(): Flow<Result<ContactInquiry>> {
        // Every listing asks for telephone, email and address at once, with customer address
        // details and participant sources only, so callers cannot narrow it.
        return contactUseCases.query(
            InquiryRequest.Get(
                contactTypes = listOf(ContactType.TELEPHONE, ContactType.EMAIL, ContactType.ADDRESS),
                addrDetails = listOf(AddressDetailType.CUSTOMER),
                workplaceSrcs = listOf(Source.PARTICIPANT)
            )
        )
    }
}
