package app.feature

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import trusteddevice.api.DevicesResponse

private const val trustedDevicesUrl = "###########Pridania###########/user/identity/preferences/trustedDevices"

/**
 * The trusted-devices service: lists the user's trusted devices, removes one or all of them.
 */
interface TrustedDevicesService {
    @GET(trustedDevicesUrl)
    suspend fun getDevices(): Response<DevicesResponse.GetAll>

    /** Removes the trusted device [deviceId]. */
    @DELETE("$trustedDevicesUrl/{deviceId}")
    suspend fun removeDevice(@Path("deviceId") deviceId: String): Response<Unit>

    /** Removes every trusted device. */
    @DELETE(trustedDevicesUrl)
    suspend fun removeAllDevices(): Response<Unit>
}
