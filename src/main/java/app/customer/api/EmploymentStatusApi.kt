package app.customer.api

import app.profile.model.EmploymentStatusResponse
import rl.GET
import rl.HeaderMap
import rl.Url

interface EmploymentStatusApi {

    /**
     * Uses EmploymentInformationUrl unless the caller passes another address.
     */
    @GET
    suspend fun getEmploymentStatus(
        @Url url: String = EmploymentInformationUrl.employmentInformationUrl,
        @HeaderMap headers: Map<String, String>,
    ): EmploymentStatusResponse
}
