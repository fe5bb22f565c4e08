/*
 * Gson model for the client's operating system and browser names.
 */
package transaction.model

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("osName")
    val osName: String?,

    @SerializedName("browserName")
    val browserName: String?
)
