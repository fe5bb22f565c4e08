package app.customer.api

import app.profile.model.EmployerInfoResponse
import rl.GET
import rl.HeaderMap
import rl.Url

interface EmployersApi {

    /**
     * The url parameter has no default, so every caller must supply the complete address.
     */
    @GET
    suspend fun getEmployers(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
    ): EmployerInfoResponse
}
