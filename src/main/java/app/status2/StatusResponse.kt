/*
 * Gson-mapped response body whose status, system messages and errors keys may each be absent,
 * which leaves that field null.
 */
package app.status2

import app.errors.model.ApiError
import app.errors.model.SysMessages
import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @SerializedName("status")
    val status: ResultStatus? = null,
    @SerializedName("sysMsgs")
    val sysMsgs: SysMessages? = null,
    @SerializedName("errors")
    val errors: List<ApiError>? = null,
)
