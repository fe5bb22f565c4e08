package app.contacts.api

import app.status2.StatusResponse2
import customer.contact.ContactInquiryResponse
import customer.contact.InquiryRequest
import rl.a_2
import rl.j_2
import rl.o_2
import rl.p_2
import rl.y_2

interface ContactApi {
    @o_2
    suspend fun getCustomerContact(
        @y_2 url: String = customerGetUrl,
        @j_2 headers: Map<String, String>,
        @a_2 request: InquiryRequest.GetRequest
    ): ContactInquiryResponse

    @p_2
    suspend fun updateCustomerContact(
        @y_2 url: String = contactsUrl,
        @j_2 headers: Map<String, String>,
        @a_2 request: InquiryRequest.UpdateRequest
    ): StatusResponse2

}
