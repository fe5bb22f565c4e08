/*
 * Retrofit GET that returns an EmployerInfoResponse from a full URL and header map, both supplied
 * by the caller with no default.
 */
package app.customer.api

import app.profile.model.EmployerInfoResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface EmployersApi {

    @GET
    suspend fun getEmployers(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): EmployerInfoResponse
}
