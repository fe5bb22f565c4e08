package app.status2

import api.errors.ApiErrorDetail
import api.errors.SysMsgs2
import com.google.gson.annotations.SerializedName

/**
 * Every field is null when its JSON key is absent.
 */
data class StatusResponse(
    @SerializedName("status")
    val status: ResultStatus? = null,
    @SerializedName("sysMsgs")
    val sysMsgs: SysMsgs2? = null,
    @SerializedName("errors")
    val errors: List<ApiErrorDetail>? = null,
)
