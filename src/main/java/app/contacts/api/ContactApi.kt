/*
 * Retrofit service with two suspend calls for customer contacts. A POST sends an
 * InquiryRequest.Get and returns a ContactInquiryResponse, and a PUT sends an
 * InquiryRequest.Update and returns a StatusResponse.
 */
package app.contacts.api

import app.status2.StatusResponse
import customer.contact.ContactInquiryResponse
import customer.contact.InquiryRequest
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface ContactApi {
    @POST
    suspend fun getCustomerContact(
        @Url url: String = customerGetUrl,
        @HeaderMap headers: Map<String, String>,
        @Body request: InquiryRequest.Get
    ): ContactInquiryResponse

    /**
     * Defaults to contactsUrl, which is the get address without its final segment.
     */
    @PUT
    suspend fun updateCustomerContact(
        @Url url: String = contactsUrl,
        @HeaderMap headers: Map<String, String>,
        @Body request: InquiryRequest.Update
    ): StatusResponse

}
