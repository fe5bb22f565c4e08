/*
 * Declares the Retrofit calls that read a customer's employer info and post a list of employer
 * preferences. Each call defaults its full URL from EmployerUrls, takes a caller-built header map,
 * and always sends a fixed FID-WORKPLACE-CUSTOMER-ID header whose value is a JSON literal with
 * idType SELF.
 */
package employer

import app.workplace.WorkplaceCustomerEmployerResponse
import app.workplace.WorkplaceCustomerPreferencesInput
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface EmployerService {
    @Headers("FID-WORKPLACE-CUSTOMER-ID: {\"idType\": \"SELF\"}")
    @GET
    suspend fun getCustomerInfo(
        @Url url: String = EmployerUrls.customerInfoUrl,
        @QueryMap query: Map<String, Boolean?>,
        @HeaderMap headers: Map<String, String?>
    ): List<WorkplaceCustomerEmployerResponse>

    @Headers("FID-WORKPLACE-CUSTOMER-ID: {\"idType\": \"SELF\"}")
    @POST
    suspend fun updateCustomerPreferences(
        @Url url: String = EmployerUrls.preferencesUrl,
        @Body request: List<WorkplaceCustomerPreferencesInput?>,
        @HeaderMap headers: Map<String, String?>
    ): List<WorkplaceCustomerPreferencesInput>
}
