package app.feature

import app.endpoint.ServiceHost
import com.solberia.security.center.source.network.response.checklist.VeldeDorApiModel
import com.solberia.security.center.source.network.response.checklist.VeldeDorResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** No URL for this service is named anywhere in the app; this path follows the other customer services'. */
val veldeDorInfoUrl = "${ServiceHost.DigitalServices.label}/ftgw/dp/retail-cm-delivery-preferences/v1/customers/delivery-info"

/**
 * The e-delivery information service the GraphQL checklist falls back to: the customer's delivery preferences,
 * and their update.
 */
interface VeldeDorDataSource {
    @GET
    suspend fun getInfo(@Url url: String = veldeDorInfoUrl): VeldeDorResponse.GetInfo

    @POST
    suspend fun updateVeldeDorPreference(
        @Url url: String = veldeDorInfoUrl,
        @Body preference: VeldeDorApiModel.UpdateVeldeDorPreference,
    ): VeldeDorResponse.UpdateResponse
}
