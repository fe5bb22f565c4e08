/*
 * Retrofit GET for an EmploymentStatusResponse; only headers must be passed, since the URL
 * defaults to EmploymentInformationUrl.employmentInformationUrl but can be overridden.
 */
package app.customer.api

import app.profile.model.EmploymentStatusResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface EmploymentStatusApi {

    @GET
    suspend fun getEmploymentStatus(
        @Url url: String = EmploymentInformationUrl.employmentInformationUrl,
        @HeaderMap headers: Map<String, String>,
    ): EmploymentStatusResponse
}
