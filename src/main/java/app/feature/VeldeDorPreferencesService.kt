package app.feature

import app.endpoint.ServiceHost
import app.status2.StatusDetails
import com.solberia.security.center.source.network.response.checklist.VeldeDorApiModel
import com.solberia.security.center.source.network.response.checklist.VeldeDorV2Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Url

/** No URL for this service is named anywhere in the app; this path follows the other customer services'. */
val veldeDorPreferencesUrl = "${ServiceHost.DigitalServices.label}/ftgw/dp/retail-cm-delivery-preferences/v2/customers/delivery-preferences"

/**
 * The retail e-delivery (paperless) preference service: reads the customer's document delivery preferences and
 * updates them.
 */
interface VeldeDorPreferencesService {
    @GET
    suspend fun fetchVeldeDorPreferences(
        @Url url: String = veldeDorPreferencesUrl,
        @HeaderMap decHeaders: Map<String, String>,
    ): VeldeDorV2Response.GetPreferences

    @PUT
    suspend fun updatePreferences(
        @Url url: String = veldeDorPreferencesUrl,
        @HeaderMap headers: Map<String, String>,
        @Body preferences: VeldeDorApiModel.DeliveryPreferences,
    ): StatusDetails
}
