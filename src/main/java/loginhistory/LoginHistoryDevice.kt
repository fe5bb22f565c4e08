/*
 * Gson model for one login history entry, each field bound to its JSON key. osName is private, so
 * it appears only in toString, which prints all four fields under the label
 * LoginHistoryDeviceApiModel.
 */
package loginhistory

import com.google.gson.annotations.SerializedName

data class LoginHistoryDevice(
    @SerializedName("eventTime") val eventTime: String,
    @SerializedName("osName") private val osName: String,
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("userAgentName") val userAgentName: String
) {
    override fun toString(): String {
        return "LoginHistoryDeviceApiModel(eventTime=$eventTime, osName=$osName, " +
                "deviceName=$deviceName, userAgentName=$userAgentName)"
    }
}
