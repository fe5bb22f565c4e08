package app.errors.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("sysMsgs") val sysMsgs: SysMessages? = null,
    @SerializedName("errors") val errors: List<ApiError>? = null
)
