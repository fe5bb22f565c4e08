package trusteddevice.api

import com.google.gson.annotations.SerializedName

/** API model of a trusted device. */
data class TrustedDeviceApiModel(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("deviceInfo") val deviceInfo: String,
    @SerializedName("bindDate") val bindDate: Long,
    @SerializedName("osName") val osName: String,
    @SerializedName("userAgentName") val userAgentName: String,
    @SerializedName("deviceName") val deviceName: String,
)
