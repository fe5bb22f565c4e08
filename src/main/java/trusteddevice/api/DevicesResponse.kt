package trusteddevice.api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** Responses of the trusted-device API. */
sealed class DevicesResponse {

    /** Response listing all trusted devices. */
    data class GetAll(
        /** Opaque `responseBaseInfo` object of the response. */
        @SerializedName("responseBaseInfo") val responseBaseInfo: JsonObject,
        /** Server device records; `null` if the field is absent from the response. */
        @SerializedName("devices") val devices: List<TrustedDeviceApiModel>?,
    ) : DevicesResponse()
}
