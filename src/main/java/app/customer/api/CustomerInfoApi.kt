/*
 * Retrofit interface that fetches a customer's personal info with a GET, sending the caller's
 * headers and three boolean query flags; the URL defaults to CustomersUrl.customersUrl.
 */
package app.customer.api

import app.profile.model.PersonalInfoResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.Url

interface CustomerInfoApi {

    @GET
    suspend fun getCustomerPersonalInfo(
        @Url customerUrl: String = CustomersUrl.customersUrl,
        @HeaderMap headers: Map<String, String>,
        @Query("identity") identity: Boolean,
        @Query("dei") dei: Boolean,
        @Query("govtInfo") govtInfo: Boolean,
    ): PersonalInfoResponse
}
