/*
 * Gson model of a transaction's device, time, host, location and journey; every field is nullable,
 * so absent JSON keys stay null.
 */
package transaction.model

import com.google.gson.annotations.SerializedName

data class SecureTransactionContent(
    @SerializedName("deviceInfo")
    val deviceInfo: DeviceInfo?,
    @SerializedName("time")
    val time: Long?,
    @SerializedName("host")
    val host: String?,
    @SerializedName("location")
    val location: Location?,
    @SerializedName("journey")
    val journey: String?,
)
